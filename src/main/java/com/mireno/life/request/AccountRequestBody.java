/*
 * Builds encrypted HTTP POST bodies for account calls. Each encoding builder puts its arguments
 * into a JSONObject and turns it into a string. It then encrypts that string with
 * DesEncrypter.encryptDes, keyed by the first eight characters of AppConstants.appSignature, logs
 * the ciphertext under the "send" tag, and wraps its UTF-8 bytes in a ByteArrayEntity. Those
 * builders return null if encryption throws or a JSONException occurs. The methods are static and
 * share no state.
 */
package com.mireno.life.request;

import com.mireno.frame.log.Logger;
import com.mireno.life.AppConstants;
import com.mireno.life.util.DesEncrypter;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountRequestBody extends BaseRequest {

    /**
     * Yields no entity at all, so a caller gets null rather than the encrypted "{}" body that
     * OrderRequestBody.buildEmptyRequest produces.
     */
    public static HttpEntity buildNoRequest() {
        return null;
    }

    /**
     * Both strings go out as-is under "password" and "newpassword", e.g.
     * {"password":"a","newpassword":"b"} before encryption; a null argument drops its key, since
     * org.json removes a key that is put with a null value.
     */
    public static HttpEntity buildPasswordRequest(String password, String newpassword) {
        JSONObject jsonObject = new JSONObject();
        ByteArrayEntity entity;
        try {
            jsonObject.put("password", password);
            jsonObject.put("newpassword", newpassword);
            String requestParam = jsonObject.toString();
            try {
                // A signature shorter than eight characters makes substring throw; this catch then
                // returns null instead of an entity.
                requestParam = DesEncrypter.encryptDes(requestParam, AppConstants.appSignature.substring(0, 8));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            Logger.log("send", "requestParam:" + requestParam + "");
            byte[] postContent = null;
            try {
                postContent = requestParam.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            entity = new ByteArrayEntity(postContent);
        } catch (JSONException e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Single-field payload {"feedback":feedback}, built and encrypted the same way as the password
     * request.
     */
    public static HttpEntity feedbackEntity(String feedback) {
        JSONObject jsonObject = new JSONObject();
        ByteArrayEntity entity;
        try {
            jsonObject.put("feedback", feedback);
            String requestParam = jsonObject.toString();
            try {
                requestParam = DesEncrypter.encryptDes(requestParam, AppConstants.appSignature.substring(0, 8));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            Logger.log("send", "requestParam:" + requestParam + "");
            byte[] postContent = null;
            try {
                postContent = requestParam.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            entity = new ByteArrayEntity(postContent);
        } catch (JSONException e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }
}
