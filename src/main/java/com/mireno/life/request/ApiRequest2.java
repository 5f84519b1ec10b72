/*
 * Wraps an app name and log text into one JSON object and returns it encrypted by
 * BaseRequest.jsonEntity, or null when encryption fails.
 */
package com.mireno.life.request;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Crash report upload.
 */
public final class ApiRequest2 extends BaseRequest {

    public static HttpEntity getCrashEntity(String appName, String log) {
        JSONObject json = new JSONObject();
        try {
            json.put("appname", appName);
            json.put("log", log);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonEntity(json);
    }
}
