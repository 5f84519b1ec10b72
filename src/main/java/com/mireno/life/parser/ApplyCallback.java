/*
 * Parses an application reply into an ApplyBean holding applyid and posts success, failure and
 * server error on the EventBus, all under code 75.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.ApplyBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class ApplyCallback extends JsonResponseHandler {

    @Override
    public void onSuccess(Object data) {
        EventBus.getDefault().post(new ResponseMessage(75, data));
    }

    @Override
    public void onFailure(int statusCode, String msg) {
        EventBus.getDefault().post(new ResponseMessage(75, statusCode, msg));
    }

    @Override
    public void onServerError(int stateCode, String msg) {
        EventBus.getDefault().post(new ResponseMessage(75, stateCode, msg));
    }

    @Override
    public Object parseResponse(JSONObject json) {
        ApplyBean bean = new ApplyBean();
        // A missing or non-numeric applyid becomes 0.
        bean.applyid = json.optInt("applyid");
        return bean;
    }
}
