/*
 * Accepts a reply and drops it: nothing is parsed or posted for any outcome, so no subscriber
 * hears about it.
 */
package com.mireno.life.parser;

import org.json.JSONObject;

public final class EmptyCallback extends JsonResponseHandler {

    @Override
    public void onSuccess(Object data) {
    }

    @Override
    public void onFailure(int statusCode, String msg) {
    }

    @Override
    public void onServerError(int stateCode, String msg) {
    }

    @Override
    public Object parseResponse(JSONObject json) {
        // No parsed data is produced for any reply.
        return null;
    }
}
