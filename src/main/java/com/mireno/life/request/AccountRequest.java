/*
 * Builds JSON request bodies for the account flows; each builder fills a JSONObject and hands it
 * to BaseRequest.jsonEntity, which encrypts it and returns null when that fails. Other request
 * classes reuse buildSmsParams and buildCodeParams instead of building the same body again.
 */
package com.mireno.life.request;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in, verification code, password reset and cash withdrawal requests.
 */
public final class AccountRequest extends BaseRequest {

    /** Asks for a verification code for the mobile; type tells what it is for. */
    public static HttpEntity buildSmsParams(String mobile, String type) {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("type", type);
        } catch (JSONException e) {
            // A failed put is only logged, so the body goes out with the fields put before it; a
            // null value leaves its key out.
            e.printStackTrace();
        }
        return jsonEntity(json);
    }

    public static HttpEntity buildCodeParams(String mobile, int type) {
        // The int type is sent as its decimal string, so buildCodeParams(m, 2) yields the same
        // body as buildSmsParams(m, "2").
        return buildSmsParams(mobile, String.valueOf(type));
    }

    public static HttpEntity buildLoginParams(String mobile, String smscode, String longitude, String latitude) {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("smscode", smscode);
            json.put("longitude", longitude);
            json.put("latitude", latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonEntity(json);
    }

    public static HttpEntity buildResetParams(String mobile, String smscode, String password) {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("smscode", smscode);
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonEntity(json);
    }

    public static HttpEntity drawCashParams(String amount, String smscode) {
        // The body is whatever ShopRequests.withdrawEntity builds from amount and smscode.
        return ShopRequests.withdrawEntity(amount, smscode);
    }
}
