package com.mireno.life.service;

import com.mireno.life.request.BaseRequest;

import org.apache.http.HttpEntity;

/**
 * Shop manager requests (operating figures, share information); they send no body.
 */
public final class DataServices extends BaseRequest {

    public static HttpEntity getShopOperate() {
        return null;
    }

    public static HttpEntity getShopInfoMore() {
        return null;
    }
}
