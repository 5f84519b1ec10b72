package com.mireno.life.request;

import org.apache.http.HttpEntity;

/**
 * Sign-out request; it sends no body.
 */
public final class LogoutRequest extends BaseRequest {

    public static HttpEntity buildEntity() {
        return null;
    }
}
