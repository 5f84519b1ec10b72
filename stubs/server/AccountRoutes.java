/*
 * The stand-in server's account calls: verification codes by SMS or voice call (the server's SMS
 * gateway prints each one), sign-in by code (the account of a new phone is created then, with no
 * shop yet), registration with a password, password reset and change, logout (the token ends),
 * applications to join as a merchant, the settings info, feedback (kept on the account) and the
 * app update check (the app version a device gave at activation against the newest release,
 * data.json's "appupdate").
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mireno.life.AppConstants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class AccountRoutes {

    /**
     * Every handler reads and writes the maps kept on this server (accounts, smsCodes, seed,
     * config, devices), so the route classes share the state of accounts, codes and releases.
     */
    private final StandInServer server;
    /** mobile → the application filed for it, with its applyid */
    private final Map<String, JsonObject> applications = new HashMap<String, JsonObject>();
    /** mobiles whose code was checked for an application */
    private final Set<String> verified = new HashSet<String>();

    /**
     * Instances exist only through register, which builds exactly one.
     */
    private AccountRoutes(StandInServer server) {
        this.server = server;
    }

    /**
     * One instance serves every route, so the applications and verified set filled by
     * checkApplyMobile are the ones that apply and later checks see.
     */
    static void register(StandInServer server) {
        AccountRoutes routes = new AccountRoutes(server);
        server.route(AppConstants.getSmsCodeUrl, routes::sendCode);
        server.route(AppConstants.getVoiceCodeUrl, routes::sendVoiceCode);
        server.route(AppConstants.loginBySmsUrl, routes::login);
        server.route(AppConstants.registerUrl, routes::register);
        server.route(AppConstants.forgetPasswordUrl, routes::resetPassword);
        server.route(AppConstants.API_UPDATE_PASSWORD, routes::updatePassword);
        server.route(AppConstants.logoutUrl, routes::logout);
        server.route(AppConstants.applyMobileCheckUrl, routes::checkApplyMobile);
        server.route(AppConstants.userShopCategoryUrl, routes::applyCategories);
        server.route(AppConstants.shopApplyUrl, routes::apply);
        server.route(AppConstants.settingInfoUrl, routes::settingInfo);
        server.route(AppConstants.feedbackUrl, routes::feedback);
        server.route(AppConstants.appUpdateUrl, routes::appUpdate);
    }

    /** Publishes a newer release of the app: the update check offers it to older versions. */
    public static void release(StandInServer server, String version, int updatetype, String desc) {
        // The seed's appupdate object is changed in place under the server's lock; appUpdate reads
        // the same object and replies with a deep copy of it.
        synchronized (server) {
            JsonObject release = server.seed.getAsJsonObject("appupdate");
            release.addProperty("version", version);
            release.addProperty("updatetype", updatetype);
            release.addProperty("desc", desc);
        }
    }

    // ---- verification codes ----

    /** Type 1 registers a new phone, type 2 resets the password of a known one. */
    private String codeFor(JsonObject request) throws StandInServer.Refusal {
        // Only types "1" and "2" are checked; any other type value passes both checks and still
        // gets a code sent.
        String mobile = request.get("mobile").getAsString();
        String type = request.get("type").getAsString();
        if ("1".equals(type) && server.accounts.containsKey(mobile)) {
            throw new StandInServer.Refusal("20002", "该手机号已注册");
        }
        if ("2".equals(type) && !server.accounts.containsKey(mobile)) {
            throw new StandInServer.Refusal("20003", "该手机号未注册");
        }
        // The code is returned but both send handlers drop it, so it never reaches the reply; only
        // the server's SMS output shows it.
        return server.sendSmsCode(mobile);
    }

    private JsonObject sendCode(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        codeFor(request);
        return message("验证码已发送");
    }

    private JsonObject sendVoiceCode(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        codeFor(request);
        return message("语音验证码已发送，请注意接听来电");
    }

    /** Takes the code sent to the request's mobile; refuses any other. */
    private void useCode(JsonObject request) throws StandInServer.Refusal {
        String mobile = request.get("mobile").getAsString();
        String code = request.get("smscode").getAsString();
        // Calling equals on the request's code keeps this null-safe: a mobile with no code pending
        // gives null from the map, which never equals, so it is refused with 20001.
        if (!code.equals(server.smsCodes.get(mobile))) {
            throw new StandInServer.Refusal("20001", "验证码错误");
        }
        // Removing the code makes it single-use; the same code sent twice is refused the second
        // time.
        server.smsCodes.remove(mobile);
    }

    // ---- accounts ----

    private JsonObject login(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        // The code is checked before any account work, so a wrong code never creates an account.
        useCode(request);
        String mobile = request.get("mobile").getAsString();
        JsonObject account = server.accounts.get(mobile);
        if (account == null) {
            // A phone with no account gets one here, so sign-in by code also registers it.
            account = server.newAccount(mobile, "");
        }
        // Each sign-in stores a new token, replacing the one kept before, and the reply carries
        // it.
        account.addProperty("usertoken", server.newId());
        // Gson stores JsonNull when the request lacks a coordinate, so a missing longitude or
        // latitude is kept as null, not refused.
        account.add("longitude", request.get("longitude"));
        account.add("latitude", request.get("latitude"));
        return user(account);
    }

    /**
     * The existence check comes before useCode, so a phone that is already registered is refused
     * without spending its pending code.
     */
    private JsonObject register(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        String mobile = request.get("mobile").getAsString();
        if (server.accounts.containsKey(mobile)) {
            throw new StandInServer.Refusal("20002", "该手机号已注册");
        }
        useCode(request);
        JsonObject account = server.newAccount(mobile, request.get("password").getAsString());
        // An absent invitecode is stored as JsonNull.
        account.add("invitecode", request.get("invitecode"));
        return user(account);
    }

    private JsonObject resetPassword(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        // An unknown phone is refused before the code is used, which leaves any pending code in
        // place.
        JsonObject account = server.accounts.get(request.get("mobile").getAsString());
        if (account == null) {
            throw new StandInServer.Refusal("20003", "该手机号未注册");
        }
        useCode(request);
        // The new password replaces the old one and a fresh token is issued, so the reply's token
        // is the one to use from now on.
        account.addProperty("password", request.get("password").getAsString());
        account.addProperty("usertoken", server.newId());
        return user(account);
    }

    private JsonObject updatePassword(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject account = server.account(session);
        // The old password must match the stored one exactly as a string; a mismatch gives 20004
        // and changes nothing.
        if (!account.get("password").getAsString().equals(request.get("password").getAsString())) {
            throw new StandInServer.Refusal("20004", "原密码错误");
        }
        account.addProperty("password", request.get("newpassword").getAsString());
        account.addProperty("usertoken", server.newId());
        return user(account);
    }

    private JsonObject logout(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        // Logout overwrites the stored token instead of removing it; the account and its shop
        // stay.
        server.account(session).addProperty("usertoken", "");
        return message("已退出登录");
    }

    /**
     * The reply holds only these three fields, copied as stored; a field the account lacks comes
     * back as JsonNull.
     */
    private static JsonObject user(JsonObject account) {
        JsonObject reply = new JsonObject();
        reply.add("usertoken", account.get("usertoken"));
        reply.add("shopid", account.get("shopid"));
        reply.add("userrole", account.get("userrole"));
        return reply;
    }

    // ---- applications to join ----

    private JsonObject checkApplyMobile(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        // The code is spent here and the mobile marked verified; nothing shown removes it from
        // verified, so later applications for that mobile need no new code.
        useCode(request);
        String mobile = request.get("mobile").getAsString();
        verified.add(mobile);
        JsonObject application = applications.get(mobile);
        JsonObject reply = new JsonObject();
        // An applyid of 0 means no application has been filed for this mobile yet.
        reply.addProperty("applyid", application == null ? 0 : application.get("applyid").getAsInt());
        return reply;
    }

    private JsonObject applyCategories(Map<String, String> session, JsonObject request) {
        JsonObject reply = new JsonObject();
        // A deep copy keeps the reply from sharing the seed's array.
        reply.add("categorylist", server.seed.getAsJsonArray("shopcategories").deepCopy());
        return reply;
    }

    private JsonObject apply(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        String mobile = request.get("mobile").getAsString();
        // An application is accepted only after checkApplyMobile has verified the same mobile.
        if (!verified.contains(mobile)) {
            throw new StandInServer.Refusal("20005", "请先验证手机号码");
        }
        JsonObject application = request.deepCopy();
        // Ids follow the map's size: the first mobile gets 1, a second 2; refiling for a known
        // mobile replaces its entry without growing the map and gets size plus one.
        application.addProperty("applyid", applications.size() + 1);
        applications.put(mobile, application);
        return message("申请已提交，请等待审核");
    }

    // ---- settings ----

    private JsonObject settingInfo(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject account = server.account(session);
        JsonObject setting = server.seed.getAsJsonObject("setting");
        JsonObject reply = new JsonObject();
        reply.add("logourl", setting.get("logourl"));
        reply.add("serviceurl", setting.get("serviceurl"));
        // The contract number shown in settings comes from the config's customertel, not from the
        // account.
        reply.add("contract", server.config.get("customertel"));
        reply.add("mobile", account.get("mobile"));
        String role = "";
        // The account's userrole is matched against each shoprole id as a string; the last match
        // wins, and with no match the role stays empty.
        for (JsonElement each : server.config.getAsJsonArray("shoprole")) {
            if (each.getAsJsonObject().get("id").getAsString().equals(account.get("userrole").getAsString())) {
                role = each.getAsJsonObject().get("name").getAsString();
            }
        }
        reply.addProperty("shoprole", role);
        return reply;
    }

    private JsonObject feedback(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject account = server.account(session);
        // The feedback array is made on the first call; each later call appends one more entry to
        // the account.
        if (!account.has("feedback")) {
            account.add("feedback", new JsonArray());
        }
        account.getAsJsonArray("feedback").add(request.get("feedback"));
        return message("感谢您的反馈");
    }

    /** Offers the newest release when it is newer than the app version the device was activated with. */
    private JsonObject appUpdate(Map<String, String> session, JsonObject request) {
        JsonObject release = server.seed.getAsJsonObject("appupdate");
        // The device is found by the session's deviceid; an unknown device makes update false.
        JsonObject device = server.devices.get(session.get("deviceid"));
        // The copy takes the "update" flag, so the seed's release object stays unchanged.
        JsonObject reply = release.deepCopy();
        reply.addProperty("update", device != null
                && compareVersions(release.get("version").getAsString(), device.get("appversion").getAsString()) > 0);
        return reply;
    }

    /** Compares dotted version numbers part by part. */
    private static int compareVersions(String a, String b) {
        // Missing parts count as 0, so "1.2" and "1.2.0" are equal, and parts compare as numbers,
        // so "1.10" is newer than "1.9" (10 > 9); a non-numeric part throws NumberFormatException.
        String[] as = a.split("\\.");
        String[] bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? Integer.parseInt(as[i]) : 0;
            int y = i < bs.length ? Integer.parseInt(bs[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static JsonObject message(String text) {
        JsonObject reply = new JsonObject();
        // Replies that carry only a message put it under errmsg.
        reply.addProperty("errmsg", text);
        return reply;
    }
}
