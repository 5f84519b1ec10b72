package com.mireno.life.request;

import com.loopj.android.http.RequestParams;
import com.mireno.frame.log.Logger;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.LiftApplication;
import com.mireno.life.R;
import com.mireno.life.util.DesEncrypter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

/**
 * Base of the request builders: the server URL of an API path, and the form fields of a
 * multipart request.
 */
public class BaseRequest {

    /** Form fields of a multipart request. */
    protected final RequestParams params = new RequestParams();

    /**
     * The server_url setting joined to an AppConstants path, with the session kept in the
     * preferences (device id from activation, user token and shop id from login).
     */
    public final String buildUrl(String path) {
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        return LiftApplication.getInstance().getString(R.string.server_url) + path
                + "?deviceid=" + encode(prefs.getString(AppConstants.deviceIdKey, ""))
                + "&usertoken=" + encode(prefs.getString(AppConstants.userTokenKey, ""))
                + "&shopid=" + encode(prefs.getString(AppConstants.shopIdKey, ""));
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * The JSON body encrypted with the first 8 characters of the app signature, as the request
     * entity; null when it cannot be encrypted.
     */
    protected static HttpEntity jsonEntity(JSONObject json) {
        String requestParam = json.toString();
        try {
            requestParam = DesEncrypter.encryptDes(requestParam, AppConstants.appSignature.substring(0, 8));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Logger.log("send", "requestParam:" + requestParam);
        try {
            return new ByteArrayEntity(requestParam.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
