/*
 * Exercises the owner's staff screens against the test server: the list, the add screen with its
 * SMS code and role popup, the details screen, and a member signing in. Each change is made on a
 * child screen, which finishes with RESULT_OK; that result is then fed back to the list screen so
 * it reloads. The list is read through its adapter, where the first member sits at position 1.
 * startApp must run after signing in, so that the shop config, including the roles, is loaded
 * before any staff screen opens.
 */
package com.mireno.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.activity.LoginActivity;
import com.mireno.life.activity.ShopHomeActivity;
import com.mireno.life.activity.SplashActivity;
import com.mireno.life.activity.StaffAddActivity;
import com.mireno.life.activity.StaffDetailsActivity;
import com.mireno.life.activity.StaffManageActivity;
import com.mireno.life.bean.StaffBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop's staff: listing, adding a member who can then sign in, changing and removing one. */
public class StaffTest extends AppTestCase {

    /** The app started by a signed-in owner: the device activated and, once the splash pauses, the shop config. */
    static void startApp() throws InterruptedException {
        // Launches the splash screen and drains the screen it routes to, so later nextStarted
        // calls only see the staff screens.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        nextStarted(splash.get());
        splash.pause();
        // Waits until the application holds the roles, which the role labels and popups read.
        waitFor("the shop config", () -> LiftApplication.getInstance().roles != null);
    }

    /** The staff list once loaded, with this many members. */
    private static ListView staffList(StaffManageActivity manage, int members) throws InterruptedException {
        // The pull-to-refresh widget wraps the real ListView; the members are counted on the inner
        // one.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) manage.findViewById(R.id.lv_products)).getRefreshableView();
        // With no members the empty view shows; otherwise the adapter holds two rows beyond the
        // members, e.g. 1 member gives a count of 3.
        waitFor(members + " members", () -> members == 0 ? manage.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE
                : list.getAdapter() != null && list.getAdapter().getCount() == members + 2);
        return list;
    }

    /** Adds a member through the add screen opened from the list; gives the add screen's intent. */
    private Intent addMember(StaffManageActivity manage, String name, String phone) throws InterruptedException {
        // The list's right title button opens the add screen, whose intent is kept so the result
        // can be fed back.
        manage.findViewById(R.id.btn_right_text).performClick();
        Intent intent = nextStarted(manage);
        assertEquals(StaffAddActivity.class.getName(), intent.getComponent().getClassName());
        StaffAddActivity add = Robolectric.buildActivity(StaffAddActivity.class, intent).setup().get();
        // A new member starts with the clerk role.
        assertEquals("店员", text(add, R.id.tv_role));
        type(add, R.id.edt_staff_name, name);
        type(add, R.id.edt_phone, phone);
        // Requesting a code starts the countdown, and the server keeps the code it sent to that
        // phone, which is then typed in.
        add.findViewById(R.id.btn_code).performClick();
        waitFor("the code countdown", () -> add.findViewById(R.id.tv_loading).getVisibility() == View.VISIBLE);
        waitFor("the code", () -> server.lastSmsCode(phone) != null);
        add.findViewById(R.id.tv_role).performClick();
        // Picking entry 1 of the role popup keeps the clerk role, as the list shows afterwards.
        pickInPopup(R.id.lv_role, 1);
        type(add, R.id.edt_code, server.lastSmsCode(phone));
        add.findViewById(R.id.btn_right_text).performClick();
        waitFor("the member added", () -> ShadowToast.showedToast("添加成功"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
        // Feeding RESULT_OK back to the list screen makes it reload and show the new member.
        shadowOf(manage).receiveResult(intent, Activity.RESULT_OK, null);
        return intent;
    }

    @Test
    public void ownerAddsAMemberWhoThenSignsInWithTheRole() throws Exception {
        JsonObject owner = signInWithShop();
        startApp();
        StaffManageActivity manage = Robolectric.buildActivity(StaffManageActivity.class).setup().get();
        staffList(manage, 0);

        // a wrong code is refused, and the phone of an account can't be added
        StaffAddActivity add = Robolectric.buildActivity(StaffAddActivity.class).setup().get();
        type(add, R.id.edt_staff_name, "李四");
        type(add, R.id.edt_phone, "13900000021");
        // A code the server never sent is refused on submit.
        type(add, R.id.edt_code, "1234567");
        add.findViewById(R.id.btn_right_text).performClick();
        waitFor("the refusal", () -> ShadowToast.showedToast("验证码错误"));
        type(add, R.id.edt_phone, "13800000000");
        add.findViewById(R.id.btn_code).performClick();
        // Requesting a code for a phone that already has an account is refused before any code is
        // sent.
        waitFor("the refusal", () -> ShadowToast.showedToast("该手机号已注册"));

        addMember(manage, "王五", "13900000022");
        ListView list = staffList(manage, 1);
        // Position 1 is the first member, because position 0 is the extra leading row.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("王五", ((TextView) row.findViewById(R.id.setting_staff_name)).getText().toString());
        assertEquals("店员", ((TextView) row.findViewById(R.id.setting_staff_roll)).getText().toString());
        // the member's password is its own, not one fixed for every member
        String password = ((StaffBean) list.getAdapter().getItem(1)).password;
        // The server-generated password must be six digits and must differ from 111111.
        assertTrue(password.matches("\\d{6}") && !"111111".equals(password));

        // the member signs in by code on this phone and gets the shop and the role
        PreferenceHelper.getInstance().putString(AppConstants.userTokenKey, "");
        // A network location reading is simulated, and the main looper is run, so the login
        // screen's location callbacks are delivered before signing in.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.17);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        type(login, R.id.login_phone_input, "13900000022");
        login.findViewById(R.id.login_send_code_text).performClick();
        waitFor("the code countdown", () -> login.findViewById(R.id.countdown_text).getVisibility() == View.VISIBLE);
        waitFor("the code", () -> server.lastSmsCode("13900000022") != null);
        type(login, R.id.login_code_input, server.lastSmsCode("13900000022"));
        login.findViewById(R.id.login_login_button).performClick();
        // Signing in with the member's SMS code opens the shop home and stores role "2" and the
        // owner's shop id.
        assertEquals(ShopHomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("2", PreferenceHelper.getInstance().getString(AppConstants.userRoleKey, ""));
        assertEquals(owner.get("shopid").getAsString(), PreferenceHelper.getInstance().getString(AppConstants.shopIdKey, ""));
        // Runs the login screen through the rest of its lifecycle so it does not linger into later
        // tests.
        controller.pause().stop().destroy();
    }

    @Test
    public void ownerRenamesAMemberChangesTheRoleThenRemovesThem() throws Exception {
        signInWithShop();
        startApp();
        StaffManageActivity manage = Robolectric.buildActivity(StaffManageActivity.class).setup().get();
        staffList(manage, 0);
        addMember(manage, "王五", "13900000023");
        ListView list = staffList(manage, 1);

        // Clicks position 1, the first member, which opens its details.
        list.performItemClick(null, 1, 1);
        Intent intent = nextStarted(manage);
        StaffDetailsActivity details = Robolectric.buildActivity(StaffDetailsActivity.class, intent).setup().get();
        assertEquals("王五", text(details, R.id.edt_details_name));
        assertEquals("13900000023", text(details, R.id.tv_phone));
        type(details, R.id.edt_details_name, "王五五");
        details.findViewById(R.id.tv_details_role).performClick();
        // Entry 0 of the role popup is the manager role, which the list shows after the reload.
        pickInPopup(R.id.lv_role, 0);
        details.findViewById(R.id.btn_right_text).performClick();
        waitFor("the change", () -> ShadowToast.showedToast("修改成功"));
        assertTrue(details.isFinishing());
        // Only after the result is fed back does the list reload, so the test waits for the new
        // role at position 1.
        shadowOf(manage).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor("the new role listed", () -> "店长".equals(((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.setting_staff_roll)).getText().toString()));
        assertEquals("王五五", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.setting_staff_name)).getText().toString());

        list.performItemClick(null, 1, 1);
        intent = nextStarted(manage);
        StaffDetailsActivity again = Robolectric.buildActivity(StaffDetailsActivity.class, intent).setup().get();
        // Deleting asks for confirmation; the member is removed once the dialog's confirm is
        // pressed.
        again.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor("the removal", () -> ShadowToast.showedToast("删除成功"));
        assertTrue(again.isFinishing());
        shadowOf(manage).receiveResult(intent, Activity.RESULT_OK, null);
        // After the reload the list is empty again and its empty view shows.
        staffList(manage, 0);
    }
}
