/*
 * The stand-in server's staff calls: a shop's staff members are accounts (the server's accounts)
 * of the shop, with a role from the config's shoprole as their userrole. Adding one takes the code
 * sent to the new member's phone (by SMS or voice call); the member then signs in like any account
 * and gets that role. A member's name and role can be changed; state -1 removes the member, whose
 * account ends.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mireno.life.AppConstants;

import java.util.Map;

final class StaffRoutes {

    private final StandInServer server;

    private StaffRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        StaffRoutes routes = new StaffRoutes(server);
        server.route(AppConstants.API_STAFF_LIST, routes::list);
        server.route(AppConstants.API_SEND_CODE, routes::sendCode);
        server.route(AppConstants.API_FETCH_CODE, routes::sendVoiceCode);
        server.route(AppConstants.API_ADD_STAFF, routes::add);
        server.route(AppConstants.API_UPDATE_STAFF, routes::update);
    }

    private JsonObject list(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        String shopId = server.shop(session).get("shopid").getAsString();
        JsonArray staff = new JsonArray();
        for (JsonObject account : server.accounts.values()) {
            if (account.has("id") && shopId.equals(account.get("shopid").getAsString())) {
                JsonObject member = new JsonObject();
                for (String key : new String[] {"id", "mobile", "name", "password", "state"}) {
                    member.add(key, account.get(key));
                }
                member.add("role", account.get("userrole"));
                member.addProperty("rolename", roleName(account.get("userrole").getAsString()));
                staff.add(member);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("assistantlist", staff);
        return reply;
    }

    /** The code for a new member goes to a phone that has no account yet. */
    private void codeFor(JsonObject request) throws StandInServer.Refusal {
        String mobile = request.get("mobile").getAsString();
        if (server.accounts.containsKey(mobile)) {
            throw new StandInServer.Refusal("40101", "该手机号已注册");
        }
        server.sendSmsCode(mobile);
    }

    private JsonObject sendCode(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        server.shop(session);
        codeFor(request);
        return message("验证码已发送");
    }

    private JsonObject sendVoiceCode(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        server.shop(session);
        codeFor(request);
        return message("语音验证码已发送，请注意接听来电");
    }

    /** A new member of the signed-in account's shop: an account with the chosen role. */
    private JsonObject add(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        String shopId = server.shop(session).get("shopid").getAsString();
        String mobile = request.get("mobile").getAsString();
        if (server.accounts.containsKey(mobile)) {
            throw new StandInServer.Refusal("40101", "该手机号已注册");
        }
        if (!request.get("smscode").getAsString().equals(server.smsCodes.get(mobile))) {
            throw new StandInServer.Refusal("40102", "验证码错误");
        }
        String role = role(request);
        server.smsCodes.remove(mobile);
        JsonObject account = new JsonObject();
        account.addProperty("mobile", mobile);
        account.add("password", request.get("password"));
        account.addProperty("usertoken", server.newId());
        account.addProperty("shopid", shopId);
        account.addProperty("userrole", role);
        account.addProperty("id", server.newId());
        account.add("name", request.get("name"));
        account.addProperty("state", "1");
        server.accounts.put(mobile, account);
        return message("添加成功");
    }

    /** Changes a member's name and role; state -1 removes the member. */
    private JsonObject update(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        String shopId = server.shop(session).get("shopid").getAsString();
        String id = request.get("id").getAsString();
        JsonObject member = null;
        for (JsonObject account : server.accounts.values()) {
            if (account.has("id") && id.equals(account.get("id").getAsString())
                    && shopId.equals(account.get("shopid").getAsString())) {
                member = account;
            }
        }
        if (member == null) {
            throw new StandInServer.Refusal("40104", "店员不存在");
        }
        if ("-1".equals(request.get("state").getAsString())) {
            server.accounts.remove(member.get("mobile").getAsString());
            return message("删除成功");
        }
        member.addProperty("userrole", role(request));
        member.add("name", request.get("name"));
        member.add("state", request.get("state"));
        return message("修改成功");
    }

    /** The request's role, one of the config's. */
    private String role(JsonObject request) throws StandInServer.Refusal {
        JsonElement role = request.get("role");
        if (role == null || roleName(role.getAsString()) == null) {
            throw new StandInServer.Refusal("40103", "请选择店员角色");
        }
        return role.getAsString();
    }

    private String roleName(String id) {
        for (JsonElement each : server.config.getAsJsonArray("shoprole")) {
            if (each.getAsJsonObject().get("id").getAsString().equals(id)) {
                return each.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }

    private static JsonObject message(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errmsg", text);
        return reply;
    }
}
