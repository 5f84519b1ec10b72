/*
 * Copies usertoken, shopid and userrole from the response into a UserBean and posts success,
 * server error or failure on the default EventBus as a ResponseMessage with the number 2.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.UserBean;
import com.mireno.life.event.ResponseMessage;

import org.json.JSONObject;

public final class UserParser extends JsonResponseHandler {

    @Override
    public final Object parseResponse(JSONObject res) {
        UserBean user = new UserBean();

        // Each missing key yields "", never null.
        user.usertoken = res.optString("usertoken");
        user.shopid = res.optString("shopid");
        user.userrole = res.optString("userrole");

        return user;
    }

    @Override
    public final void onSuccess(Object data) {
        de.greenrobot.event.EventBus.getDefault().post(new ResponseMessage(2, data));
    }

    @Override
    public final void onServerError(int status, String description) {
        de.greenrobot.event.EventBus.getDefault().post(new ResponseMessage(2, status, description));
    }

    @Override
    public final void onFailure(int status, String error) {
        de.greenrobot.event.EventBus.getDefault().post(new ResponseMessage(2, status, error));
    }

}
