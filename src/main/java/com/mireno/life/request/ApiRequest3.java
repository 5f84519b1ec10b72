/*
 * Builds request bodies for shop application, registration and code verification. The code and
 * empty-body builders only forward to AccountRequest and UserRequests, so smsParams and
 * buildSmsCodeRequest return identical bodies; the rest fill a JSONObject and pass it to
 * BaseRequest.jsonEntity, which encrypts it or yields null.
 */
package com.mireno.life.request;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shop application, registration and verification code requests.
 */
public final class ApiRequest3 extends BaseRequest {

    public static HttpEntity emptyParams() {
        return UserRequests.emptyJsonEntity();
    }

    public static HttpEntity codeParams(String mobile, int type) {
        // The int type becomes its decimal string inside AccountRequest.buildCodeParams.
        return AccountRequest.buildCodeParams(mobile, type);
    }

    public static HttpEntity smsParams(String mobile, String type) {
        return AccountRequest.buildSmsParams(mobile, type);
    }

    public static HttpEntity buildSmsCodeRequest(String mobile, String type) {
        return AccountRequest.buildSmsParams(mobile, type);
    }

    public static HttpEntity verifyParams(String mobile, String smscode) {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("smscode", smscode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonEntity(json);
    }

    public static HttpEntity buildRegisterRequest(String mobile, String smscode, String password, String invitecode) {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("smscode", smscode);
            json.put("password", password);
            // A null invitecode leaves that key out of the body.
            json.put("invitecode", invitecode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonEntity(json);
    }

    public static HttpEntity shopApplyParams(String mobile, String ownerName, String idCard, String shopName,
            String address, int categoryId, int cityId, String latitude, String longitude) {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("name", ownerName);
            json.put("idcard", idCard);
            json.put("shopname", shopName);
            json.put("address", address);
            // categoryId and cityId go out as JSON numbers while latitude and longitude stay
            // strings, so the caller must pass coordinates already formatted.
            json.put("categoryid", categoryId);
            json.put("cityid", cityId);
            json.put("latitude", latitude);
            json.put("longitude", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonEntity(json);
    }
}
