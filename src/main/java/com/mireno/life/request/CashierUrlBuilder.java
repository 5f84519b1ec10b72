package com.mireno.life.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device activation, push registration and app update requests.
 */
public final class CashierUrlBuilder extends BaseRequest {

    /** Describes this device and app version for activation. */
    public static HttpEntity deviceActiveEntity(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("devicetype", "android");
            json.put("model", Build.MODEL);
            json.put("osversion", Build.VERSION.RELEASE);
            json.put("appversion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return jsonEntity(json);
    }

    /** The push client id to deliver this device's notifications to. */
    public static HttpEntity pushConfigEntity(String clientId, String deviceId) {
        JSONObject json = new JSONObject();
        try {
            json.put("clientid", clientId);
            json.put("deviceid", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonEntity(json);
    }

    /** The update check sends no body. */
    public static HttpEntity buildEntity() {
        return null;
    }

    public static HttpEntity buildUpdateEntity() {
        return null;
    }
}
