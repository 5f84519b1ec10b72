/*
 * Builds the two paged customer request bodies as encrypted JSON through BaseRequest.jsonEntity.
 * Both send pagesize and pageindex as strings, so the caller formats the numbers.
 */
package com.mireno.life.request;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Customer list and a customer's orders.
 */
public final class ApiRequest extends BaseRequest {

    public static HttpEntity customerListParams(String keyword, String pageSize, String pageIndex) {
        JSONObject json = new JSONObject();
        try {
            // keyword is sent as given; a null keyword drops the key instead of sending an empty
            // value.
            json.put("keyword", keyword);
            json.put("pagesize", pageSize);
            json.put("pageindex", pageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonEntity(json);
    }

    public static HttpEntity customerOrderParams(String customerId, String pageSize, String pageIndex) {
        JSONObject json = new JSONObject();
        try {
            json.put("customerid", customerId);
            json.put("pagesize", pageSize);
            json.put("pageindex", pageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonEntity(json);
    }
}
