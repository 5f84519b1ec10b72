/*
 * Both builders forward to AccountRequest, so their bodies match its code requests; the voice
 * variant's int type is sent as its decimal string.
 */
package com.mireno.life.request;

import org.apache.http.HttpEntity;

/**
 * Verification codes for a new staff member's mobile.
 */
public final class VerifyCodeRequest extends BaseRequest {

    public static HttpEntity buildSmsCodeRequest(String mobile, String type) {
        return AccountRequest.buildSmsParams(mobile, type);
    }

    public static HttpEntity buildVoiceCodeRequest(String mobile, int type) {
        return AccountRequest.buildCodeParams(mobile, type);
    }
}
