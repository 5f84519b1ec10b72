/*
 * Robolectric tests of SettingActivity and the screens it opens. openSettings activates the
 * device, signs in as a shop owner and waits for the role text, which is filled only when the info
 * request returns. account is the server's live JSON record for the user, so tests edit it to set
 * server state and read it back to see what the app sent. Each test clicks a row, then checks the
 * intent started, the toast shown or the dialog opened, waiting where a request is involved.
 */
package com.mireno.life;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.activity.AboutUsActivity;
import com.mireno.life.activity.FeedBackActivity;
import com.mireno.life.activity.LoginActivity;
import com.mireno.life.activity.SettingActivity;
import com.mireno.life.activity.ShopHomeActivity;
import com.mireno.life.activity.UpdatePwdActivity;
import com.mireno.life.activity.WebViewActivity;
import com.mireno.life.bluetooth.BluetoothSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountRoutes;

/** The settings screen and what it leads to. */
public class SettingsTest extends AppTestCase {

    /**
     * Held by the server: changes here alter what it checks, and its requests update this object.
     */
    private JsonObject account;
    private SettingActivity settings;

    /** An activated device, signed in as a shop owner, on the settings screen with its info loaded. */
    @Before
    public void openSettings() throws Exception {
        launch();
        account = signInWithShop();
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The role text is empty until the settings info arrives, so its length marks the load.
        waitFor("the settings info", () -> text(settings, R.id.setting_info_role_tv).length() > 0);
    }

    @Test
    public void showsTheAccountAndServiceContacts() throws Exception {
        // The mobile number is shown with its middle digits masked.
        assertEquals("138****0000", text(settings, R.id.setting_info_mb_tv));
        assertEquals("店长", text(settings, R.id.setting_info_role_tv));
        assertEquals("4000000000", text(settings, R.id.setting_info_msg_tv));
        settings.findViewById(R.id.setting_info_msg_tv).performClick();
        // Tapping the service number starts a dial intent with a tel: URI.
        assertEquals("tel:4000000000", nextStarted(settings).getDataString());
        settings.findViewById(R.id.setting_notify_container).performClick();
        assertEquals("http://localhost:18080/business/", nextStarted(settings).getStringExtra(WebViewActivity.EXTRA_URL));
        // Only checks that the bluetooth row starts BluetoothSettingActivity.
        openFrom(settings, R.id.setting_bluetooth_container, BluetoothSettingActivity.class);
    }

    @Test
    public void changesThePasswordAfterTheServerChecksTheOldOne() throws Exception {
        // Sets the server-side password the old one is checked against.
        account.addProperty("password", "123456");
        UpdatePwdActivity update = openFrom(settings, R.id.setting_pass_modify_container, UpdatePwdActivity.class);
        ((EditText) update.findViewById(R.id.edt_old_password)).setText("111111");
        ((EditText) update.findViewById(R.id.edt_new_password)).setText("654321");
        update.findViewById(R.id.btn_save).performClick();
        // A wrong old password is refused by the server and reported as a toast.
        waitFor("the refusal", () -> ShadowToast.showedToast("原密码错误"));
        ((EditText) update.findViewById(R.id.edt_old_password)).setText("123456");
        update.findViewById(R.id.btn_save).performClick();
        waitFor("the change", () -> ShadowToast.showedToast("修改密码成功"));
        // The second try succeeds: the server holds the new password, and the token in preferences
        // still matches the account's.
        assertEquals("654321", account.get("password").getAsString());
        assertEquals(account.get("usertoken").getAsString(), PreferenceHelper.getInstance().getString(AppConstants.userTokenKey, ""));
    }

    @Test
    public void feedbackIsKeptByTheServer() throws Exception {
        FeedBackActivity feedback = openFrom(settings, R.id.setting_feedback_container, FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedbackEdit)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.submitBtn).performClick();
        // FeedBackActivity finishes once the server has accepted the text.
        waitFor("the feedback sent", feedback::isFinishing);
        // The server keeps feedback as an array on the account; its first entry is this text.
        assertEquals("希望增加夜间模式", account.getAsJsonArray("feedback").get(0).getAsString());
    }

    @Test
    public void aboutShowsTheVersionAndServiceTerms() throws Exception {
        AboutUsActivity about = openFrom(settings, R.id.setting_version_tv, AboutUsActivity.class);
        assertEquals("1.0", text(about, R.id.about_tv_pkg_version));
        about.findViewById(R.id.about_service).performClick();
        assertEquals("http://localhost:18080/service", nextStarted(about).getStringExtra(WebViewActivity.EXTRA_URL));
        // The logo URL from the device config is stored in preferences by this point.
        assertEquals("http://localhost:18080/img/logo.png", PreferenceHelper.getInstance().getString(AppConstants.logoUrlKey, ""));
    }

    @Test
    public void logoutEndsTheTokenAndOpensLogin() throws Exception {
        settings.findViewById(R.id.setting_logout_tv).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        // The default "x" makes the check fail if the key were missing, so logout must have stored
        // empty strings.
        assertEquals("", PreferenceHelper.getInstance().getString(AppConstants.userTokenKey, "x"));
        assertEquals("", PreferenceHelper.getInstance().getString(AppConstants.shopIdKey, "x"));
        // The server's token for the account is emptied too.
        assertEquals("", account.get("usertoken").getAsString());
    }

    @Test
    public void updateCheckOffersANewerVersionOnly() throws Exception {
        settings.findViewById(R.id.setting_app_update_container).performClick();
        Dialog checking = ShadowDialog.getLatestDialog();
        waitFor("the check", () -> !checking.isShowing());
        // With no newer release the checking dialog closes and no other dialog follows, so it is
        // still the latest.
        assertEquals(checking, ShadowDialog.getLatestDialog());
        // Publishes 1.1 with flag 0, which the next click shows as an update dialog with its
        // notes.
        AccountRoutes.release(server, "1.1", 0, "1.1版：订单可打印小票");
        settings.findViewById(R.id.setting_app_update_container).performClick();
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != checking);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.1版：订单可打印小票", ((TextView) dialog.findViewById(R.id.msg_tv)).getText().toString());
        // Confirming starts a VIEW intent for the download URL.
        dialog.findViewById(R.id.order_confirm_rl).performClick();
        Intent download = nextStarted(settings);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://localhost:18080/download/app.apk", download.getDataString());

        // a forced update is shown when the shop home opens
        AccountRoutes.release(server, "1.2", 1, "1.2版：必须更新");
        // Opening ShopHomeActivity checks for updates; the release with flag 1 shows a different
        // dialog, whose text is in its tip view.
        Robolectric.buildActivity(ShopHomeActivity.class).setup();
        waitFor("the forced update dialog", () -> ShadowDialog.getLatestDialog() != dialog);
        assertEquals("1.2版：必须更新", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip)).getText().toString());
    }
}
