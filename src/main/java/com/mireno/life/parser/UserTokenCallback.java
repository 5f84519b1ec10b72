/*
 * Reads "usertoken", "shopid" and "userrole" into a UserBean and posts it, or a failure's code and
 * message, under tag 12 on the default EventBus.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.UserBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class UserTokenCallback extends JsonResponseHandler {

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(new ResponseMessage(
				12, errorCode, errorMsg));
	}

	@Override
	public final void onSuccess(Object result) {
		EventBus.getDefault().post(
				new ResponseMessage(12, result));
	}

	@Override
	public final Object parseResponse(JSONObject jsonObj) {
		UserBean  bean=new UserBean();
 		// All three fields are kept as text, so a numeric role such as 2 arrives as "2", and
 		// missing keys give "".
 		bean.usertoken=jsonObj.optString("usertoken");
		bean.shopid=jsonObj.optString("shopid");
		bean.userrole=jsonObj.optString("userrole");
		
		return bean;
	}

	@Override
	public final void onServerError(int code, String errorStr) {
		EventBus.getDefault().post(
				new ResponseMessage(12, code,
						errorStr));
	}

}
