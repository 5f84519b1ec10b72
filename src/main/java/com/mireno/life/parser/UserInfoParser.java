/*
 * Reads usertoken, shopid and userrole from the top level of a response into a UserBean, and posts
 * outcomes on the default EventBus under event type 3.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.UserBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class UserInfoParser extends JsonResponseHandler {

	@Override
	public final void onFailure(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(3, errorcode, errorDesc);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onSuccess(Object response) {
		ResponseMessage msg = new ResponseMessage(3, response);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final Object parseResponse(JSONObject response) {
		UserBean useruserBean = new UserBean();
		// Absent keys give empty strings, so a caller checking for a token should test for an
		// empty value rather than null.
		useruserBean.usertoken = response.optString("usertoken");
		useruserBean.shopid = response.optString("shopid");
		useruserBean.userrole = response.optString("userrole");
		return useruserBean;
	}

	@Override
	public final void onServerError(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(3, errorcode, errorDesc);
		EventBus.getDefault().post(msg);
	}

}
