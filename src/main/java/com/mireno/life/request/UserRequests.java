/*
 * Builds encrypted HTTP bodies for user calls: an empty request, role updates, staff removal and
 * registration. Each method puts its values into a JSONObject and DES-encrypts the JSON text with
 * the first 8 characters of AppConstants.appSignature. It logs the result and wraps its UTF-8
 * bytes in a ByteArrayEntity. If encryption throws, the exception is printed and the unencrypted
 * JSON text is sent instead.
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

/**
 * 用户相关的请求
 */
public final class UserRequests extends BaseRequest {

    /**
     * empty request
     */
    public static HttpEntity emptyJsonEntity() {
        // No values are put into the object, so no JSONException can be thrown here and no outer
        // try is needed. The text encrypted is an empty JSON object.
        JSONObject json = new JSONObject();

        ByteArrayEntity entity = null;
        String messageBody = json.toString();
        try {
            // This is the same encryption step as the other builders, so even the empty body
            // arrives encrypted rather than as null, unlike the empty* helpers in ShopRequests.
            messageBody = DesEncrypter.encryptDes(messageBody, AppConstants.appSignature.substring(0, 8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log("send", "requestParam:" + messageBody);

        byte[] byteEntity = null;
        try {
            byteEntity = messageBody.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The entity is created outside any try block, so this method never returns null on its
        // own path.
        entity = new ByteArrayEntity(byteEntity);
        return entity;
    }

    /**
     * 用户信息请求，state 固定为 "1"
     */
    public static HttpEntity userRoleRequest(String id, String name, String role) {
        JSONObject json = new JSONObject();

        ByteArrayEntity entity = null;
        try {
            json.put("id", id);
            json.put("name", name);
            json.put("role", role);
            // State is always the string "1" here. To send another state with the same id, name
            // and role fields, use deleteStaffRequest.
            json.put("state", "1");

            String messageBody = json.toString();
            try {
                messageBody = DesEncrypter.encryptDes(messageBody, AppConstants.appSignature.substring(0, 8));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.log("send", "requestParam:" + messageBody);

            byte[] byteEntity = null;
            try {
                byteEntity = messageBody.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            entity = new ByteArrayEntity(byteEntity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }
    
    /**
     * Builds the same four fields as userRoleRequest, but the caller supplies state instead of the
     * fixed "1".
     */
    public static HttpEntity deleteStaffRequest(String id,String name,String role,String state){
    	JSONObject json = new JSONObject();

        ByteArrayEntity entity = null;
        try {
            json.put("id", id);
            json.put("name", name);
            json.put("role", role);
            json.put("state", state);

            String messageBody = json.toString();
            try {
                messageBody = DesEncrypter.encryptDes(messageBody, AppConstants.appSignature.substring(0, 8));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.log("send", "requestParam:" + messageBody);

            byte[] byteEntity = null;
            try {
                byteEntity = messageBody.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            entity = new ByteArrayEntity(byteEntity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public static HttpEntity registerRequest(String shopname, String shopuser, String shopuserpwd,
            String shopcodetype, String shopcode) {
        JSONObject json = new JSONObject();

        ByteArrayEntity entity = null;
        try {
            // Parameter names differ from keys: shopname goes to "name", shopuser to "mobile",
            // shopuserpwd to "password", shopcodetype to "role" and shopcode to "smscode".
            json.put("name", shopname);
            json.put("mobile", shopuser);
            json.put("password", shopuserpwd);
            json.put("role", shopcodetype);
            json.put("smscode", shopcode);

            String messageBody = json.toString();
            try {
                messageBody = DesEncrypter.encryptDes(messageBody, AppConstants.appSignature.substring(0, 8));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.log("send", "requestParam:" + messageBody);

            byte[] byteEntity = null;
            try {
                byteEntity = messageBody.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            entity = new ByteArrayEntity(byteEntity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
