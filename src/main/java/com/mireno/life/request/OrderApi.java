/*
 * Builds encrypted JSON bodies for order requests: list and detail forward to OrderRequestBody,
 * while the receive-code lookup and the processing call fill a JSONObject here and pass it to
 * BaseRequest.jsonEntity, which returns null when encryption fails.
 * OrderRequests.receiveCodeRequest reuses buildCodeEntity.
 */
package com.mireno.life.request;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Customer order requests: list, detail, receive code and processing.
 */
public final class OrderApi extends BaseRequest {

    public static HttpEntity buildOrderListRequest(String status, String pageSize, String pageIndex) {
        return OrderRequestBody.buildPageRequest(status, pageSize, pageIndex);
    }

    public static HttpEntity buildDetailParams(String orderId) {
        return OrderRequestBody.buildOrderIdRequest(orderId);
    }

    /** Looks up the order a customer's receive code belongs to. */
    public static HttpEntity buildCodeEntity(String code) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonEntity(json);
    }

    public static HttpEntity buildProcessParams(String orderId, String status, String reason, String code,
            String longitude, String latitude) {
        // Every argument, status included, is sent as a string; a null reason or code leaves that
        // key out of the body.
        JSONObject json = new JSONObject();
        try {
            json.put("orderid", orderId);
            json.put("status", status);
            json.put("reason", reason);
            json.put("code", code);
            json.put("longitude", longitude);
            json.put("latitude", latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonEntity(json);
    }
}
