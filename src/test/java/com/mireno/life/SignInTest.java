/*
 * Drives the sign-in, join application, registration and password reset screens under Robolectric
 * against the test server. Each flow starts at StartActivity through fromStart, or at a screen
 * built directly. A simulated network fix from giveLocation comes before any server call that
 * needs a location, and one-time codes are read back from the server. The assertions check the
 * toasts, the countdown views, the screen started next and the values stored in PreferenceHelper
 * or held by the server. loginScreen is shared by the code login tests; it leaves the login screen
 * with a code sent and received.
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
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.activity.ApplyPartInActivity;
import com.mireno.life.activity.ForgetPwdActivity;
import com.mireno.life.activity.LoginActivity;
import com.mireno.life.activity.RegisterActivity;
import com.mireno.life.activity.RegisterOkActivity;
import com.mireno.life.activity.ShopCategaryActivity;
import com.mireno.life.activity.ShopHomeActivity;
import com.mireno.life.activity.StartActivity;
import com.mireno.life.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Signing in, applying to join, registering and resetting the password. */
public class SignInTest extends AppTestCase {

    /** The screen StartActivity opens with this button. */
    private static <T extends Activity> T fromStart(int button, Class<T> screen) throws InterruptedException {
        // The app is launched, StartActivity is opened on the launch intent, and openFrom taps the
        // button and opens the screen the tap starts.
        return openFrom(open(StartActivity.class, launch()), button, screen);
    }

    /** A network fix at the shop, as the location service gives it. */
    private static void giveLocation() {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.17);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(fix);
        // Idling the main looper delivers the fix to listeners on the main thread before the test
        // goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private LoginActivity loginScreen(String phone) throws InterruptedException {
        LoginActivity login = fromStart(R.id.btn_login, LoginActivity.class);
        // The fix is given before the phone is typed, so the login request that follows can carry
        // a location.
        giveLocation();
        type(login, R.id.login_phone_input, phone);
        // The countdown stays hidden until a code is requested, which shows whether the send
        // really started.
        assertEquals(View.GONE, login.findViewById(R.id.countdown_text).getVisibility());
        login.findViewById(R.id.login_send_code_text).performClick();
        waitFor("the code countdown", () -> login.findViewById(R.id.countdown_text).getVisibility() == View.VISIBLE);
        // The code is read back from the server; the wait ends only once the server has stored it
        // for this phone.
        waitFor("the code", () -> server.lastSmsCode(phone) != null);
        return login;
    }

    @Test
    public void newPhoneLogsInByCodeAndChoosesAShopCategory() throws Exception {
        LoginActivity login = loginScreen("13900000001");
        type(login, R.id.login_code_input, server.lastSmsCode("13900000001"));
        login.findViewById(R.id.login_login_button).performClick();
        assertEquals(ShopCategaryActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        assertTrue(prefs.getString(AppConstants.userTokenKey, "").length() > 0);
        // A new phone gets shop id "0" and role "1", which send it to the category screen instead
        // of the shop home.
        assertEquals("0", prefs.getString(AppConstants.shopIdKey, ""));
        assertEquals("1", prefs.getString(AppConstants.userRoleKey, ""));
        // The latitude is kept as a string, the 30.25 from giveLocation.
        assertEquals("30.25", LiftApplication.getInstance().location.lat);
    }

    @Test
    public void shopOwnerLogsInByVoiceCodeToShopHome() throws Exception {
        JsonObject account = server.openShop("13900000002", "小店");
        StartActivity start = open(StartActivity.class, launch());
        start.findViewById(R.id.btn_login).performClick();
        // the owner looks at another screen before the fix comes, then returns
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(start)).setup().pause().resume().get();
        giveLocation();
        type(login, R.id.login_phone_input, "13900000002");
        // The voice code is delivered through the same server record as the text code, so
        // lastSmsCode reads it too.
        login.findViewById(R.id.login_voice_code_textview).performClick();
        waitFor("the voice code", () -> ShadowToast.showedToast("语音验证码已发送，请注意接听来电"));
        type(login, R.id.login_code_input, server.lastSmsCode("13900000002"));
        login.findViewById(R.id.login_login_button).performClick();
        assertEquals(ShopHomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // An existing shop's token and shop id replace whatever was stored, and the login leads to
        // the shop home.
        assertEquals(account.get("usertoken").getAsString(), PreferenceHelper.getInstance().getString(AppConstants.userTokenKey, ""));
        assertEquals(account.get("shopid").getAsString(), PreferenceHelper.getInstance().getString(AppConstants.shopIdKey, ""));
    }

    @Test
    public void wrongPhoneOrCodeIsRefusedAndTermsOpen() throws Exception {
        LoginActivity login = loginScreen("13900000003");
        // Whatever code was sent, the one typed is sure to differ: "111111" if the real code is
        // "000000", and "000000" otherwise.
        type(login, R.id.login_code_input, "000000".equals(server.lastSmsCode("13900000003")) ? "111111" : "000000");
        login.findViewById(R.id.login_login_button).performClick();
        waitFor("the refusal", () -> ShadowToast.showedToast("验证码错误"));
        type(login, R.id.login_phone_input, "1390000");
        // A seven-digit phone is refused at once; the toast is read without waiting, so no request
        // is made.
        login.findViewById(R.id.login_send_code_text).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.login_service_terms_text).performClick();
        Intent terms = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        // The terms open in WebViewActivity, with the agreement page's URL passed in its extra.
        assertEquals("http://localhost:18080/agreement", terms.getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test
    public void merchantAppliesToJoinInFourSteps() throws Exception {
        // the screen left before any fix stops asking for one
        Robolectric.buildActivity(ApplyPartInActivity.class).setup().pause().stop().destroy();
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // No network listener stays registered once the screen is destroyed.
        assertTrue(shadowOf(locations).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
        // shopTypes counts replies; step 3 waits until it is above zero before tapping the type
        // field.
        Replies shopTypes = new Replies(76);
        ApplyPartInActivity apply = fromStart(R.id.btn_apply, ApplyPartInActivity.class);
        giveLocation();
        type(apply, R.id.etPhone, "13900000004");
        assertEquals(View.GONE, apply.findViewById(R.id.tvCountdown).getVisibility());
        apply.findViewById(R.id.tvGetCode).performClick();
        waitFor("the code countdown", () -> apply.findViewById(R.id.tvCountdown).getVisibility() == View.VISIBLE);
        waitFor("the code", () -> server.lastSmsCode("13900000004") != null);
        type(apply, R.id.etCode, server.lastSmsCode("13900000004"));
        apply.findViewById(R.id.btnSubmitPhone).performClick();
        // Step 2 appears only after the server accepts the phone and code.
        waitFor("step 2", () -> apply.findViewById(R.id.layoutStep2).getVisibility() == View.VISIBLE);
        type(apply, R.id.etOwnerName, "张三");
        type(apply, R.id.etOwnerIdCard, "33010619900101123");
        apply.findViewById(R.id.btnSubmitOwner).performClick();
        // A 17-character ID number is refused; the same number with an 18th character, X, passes,
        // and step 3 shows at once.
        assertEquals("请填写正确的身份证号", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.etOwnerIdCard, "33010619900101123X");
        apply.findViewById(R.id.btnSubmitOwner).performClick();
        assertEquals(View.VISIBLE, apply.findViewById(R.id.layoutStep3).getVisibility());
        type(apply, R.id.etShopName, "张三便利店");
        type(apply, R.id.etShopAddress, "文三路1号");
        waitFor("the shop types", () -> shopTypes.count() > 0);
        apply.findViewById(R.id.tvShopType).performClick();
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.shopTypeList);
        // Position 1 of the type popup is shown on the field as 水果生鲜.
        types.performItemClick(null, 1, 1);
        assertEquals("水果生鲜", ((TextView) apply.findViewById(R.id.tvShopType)).getText().toString());
        apply.findViewById(R.id.tvDelivery).performClick();
        // The delivery choice is made in its own popup, which the latest popup window holds.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvDeliveryYes).performClick();
        apply.findViewById(R.id.btnSubmitShop).performClick();
        waitFor("the success step", () -> apply.findViewById(R.id.layoutSuccess).getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedToast("申请成功"));

        // the same phone checked again goes straight to the success step
        ApplyPartInActivity again = Robolectric.buildActivity(ApplyPartInActivity.class).setup().get();
        type(again, R.id.etPhone, "13900000004");
        again.findViewById(R.id.tvGetCode).performClick();
        waitFor("the code countdown", () -> again.findViewById(R.id.tvCountdown).getVisibility() == View.VISIBLE);
        waitFor("a new code", () -> server.lastSmsCode("13900000004") != null);
        type(again, R.id.etCode, server.lastSmsCode("13900000004"));
        again.findViewById(R.id.btnSubmitPhone).performClick();
        waitFor("the success step", () -> again.findViewById(R.id.layoutSuccess).getVisibility() == View.VISIBLE);
    }

    @Test
    public void registersWithAPasswordThenChoosesAShopCategory() throws Exception {
        RegisterActivity register = openFrom(fromStart(R.id.btn_login, LoginActivity.class), R.id.login_register_text, RegisterActivity.class);
        type(register, R.id.edit_phone, "13900000005");
        assertEquals(View.GONE, register.findViewById(R.id.txt_count_down).getVisibility());
        register.findViewById(R.id.btn_send_code).performClick();
        // Unlike login, the countdown here shows right after the click, so no wait is needed.
        assertEquals(View.VISIBLE, register.findViewById(R.id.txt_count_down).getVisibility());
        waitFor("the code", () -> server.lastSmsCode("13900000005") != null);
        type(register, R.id.edit_code, server.lastSmsCode("13900000005"));
        type(register, R.id.edit_password, "abc123");
        register.findViewById(R.id.btn_register).performClick();
        Intent ok = nextStarted(register);
        assertEquals(RegisterOkActivity.class.getName(), ok.getComponent().getClassName());
        // The token is stored when registration succeeds, before the success screen opens.
        assertTrue(PreferenceHelper.getInstance().getString(AppConstants.userTokenKey, "").length() > 0);
        RegisterOkActivity done = Robolectric.buildActivity(RegisterOkActivity.class, ok).setup().get();
        done.findViewById(R.id.register_ok_btn).performClick();
        assertEquals(ShopCategaryActivity.class.getName(), nextStarted(done).getComponent().getClassName());

        // a registered phone can't register again
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edit_phone, "13900000005");
        register.findViewById(R.id.btn_send_code).performClick();
        waitFor("the refusal", () -> ShadowToast.showedToast("该手机号已注册"));
    }

    @Test
    public void forgottenPasswordIsResetByCode() throws Exception {
        LoginActivity login = fromStart(R.id.btn_login, LoginActivity.class);
        // The config is fetched directly, since this flow skips the splash screen; the reset
        // screen shows the support number taken from it.
        LiftApplication.getInstance().fetchConfig();
        waitFor("the shop config", () -> LiftApplication.getInstance().customerTel != null);
        JsonObject account = server.openShop("13900000006", "小店");
        ForgetPwdActivity forget = openFrom(login, R.id.login_forget_pwd_text, ForgetPwdActivity.class);
        assertEquals("4000000000", ((TextView) forget.findViewById(R.id.forgetpwd_phone_text)).getText().toString());
        type(forget, R.id.login_phone_input, "13900000006");
        assertEquals(View.GONE, forget.findViewById(R.id.countdown_text).getVisibility());
        forget.findViewById(R.id.forgetpwd_send_code_button).performClick();
        assertEquals(View.VISIBLE, forget.findViewById(R.id.countdown_text).getVisibility());
        waitFor("the code", () -> server.lastSmsCode("13900000006") != null);
        type(forget, R.id.forgetpwd_code_input, server.lastSmsCode("13900000006"));
        type(forget, R.id.forgetpwd_password_input, "654321");
        forget.findViewById(R.id.forgetpwd_login_button).performClick();
        waitFor("the reset", () -> ShadowToast.showedToast("重置密码成功，请重新登录"));
        // The account object reflects the server's record, so the new password can be read from it
        // once the reset has gone through.
        assertEquals("654321", account.get("password").getAsString());
        assertTrue(forget.isFinishing());
        forget.findViewById(R.id.forgetpwd_phone_text).performClick();
        // Tapping the support number starts a dial intent, with the number under the tel: scheme.
        assertEquals("tel:4000000000", shadowOf(forget).getNextStartedActivity().getDataString());
    }
}
