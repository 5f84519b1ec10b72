package com.mireno.life.request;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recommended products of the shop.
 */
public final class ProductRequest extends BaseRequest {

    /** The recommend lists send no body. */
    public static HttpEntity prepare() {
        return null;
    }

    /** Marks a product recommended ("1") or not ("0"). */
    public static HttpEntity recommendEntity(String id, String recommend) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("recommend", recommend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonEntity(json);
    }
}
