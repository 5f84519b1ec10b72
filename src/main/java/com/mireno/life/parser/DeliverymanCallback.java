/*
 * Reads the deliveryman text from a reply and posts every outcome on the EventBus under code 31,
 * stamped with the tag given to the constructor. Subscribers can match that tag to tell which
 * request a reply belongs to.
 */
package com.mireno.life.parser;

import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class DeliverymanCallback extends JsonResponseHandler {

    /**
     * Copied onto every posted message, including failures, so errors can be matched to their
     * request too.
     */
    private String requestTag;

    public DeliverymanCallback(String tag) {
        requestTag = tag;
    }

    @Override
    public void onSuccess(Object data) {
        ResponseMessage msg = new ResponseMessage(31, data);
        msg.tag = requestTag;
        EventBus.getDefault().post(msg);

    }

    @Override
    public void onFailure(int statusCode, String msg) {
        ResponseMessage msgObj = new ResponseMessage(31, statusCode, msg);
        msgObj.tag = requestTag;
        EventBus.getDefault().post(msgObj);

    }

    @Override
    public void onServerError(int stateCode, String msg) {
        ResponseMessage msgObj = new ResponseMessage(31, stateCode, msg);
        msgObj.tag = requestTag;
        EventBus.getDefault().post(msgObj);
    }

    @Override
    public Object parseResponse(JSONObject json) {
        // Missing deliveryman gives empty text, not null.
        String deliveryman = json.optString("deliveryman");
        return deliveryman;
    }
}
