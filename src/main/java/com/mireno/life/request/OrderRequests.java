package com.mireno.life.request;

import org.apache.http.HttpEntity;

/**
 * Finds an order by its receive code.
 */
public final class OrderRequests extends BaseRequest {

    public static HttpEntity receiveCodeRequest(String code) {
        return OrderApi.buildCodeEntity(code);
    }
}
