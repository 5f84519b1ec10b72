/*
 * Copies the "errmsg" text of a response into a UserBean and posts it under tag 28 on the default
 * EventBus, or posts the error code and message under that same tag.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.UserBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class UserDataCallback extends JsonResponseHandler {

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(new ResponseMessage(
				28, errorCode, errorMsg));
	}

	@Override
	public final void onSuccess(Object result) {
		EventBus.getDefault().post(
				new ResponseMessage(28,
						result));
	}

	@Override
	public final Object parseResponse(JSONObject jsonObj) {
		
		UserBean bean = new UserBean();
		// A missing "errmsg" gives an empty string, so parsing never fails here.
		bean.errmsg = jsonObj.optString("errmsg");
		return bean;
	}

	@Override
	public final void onServerError(int code, String errorStr) {
		EventBus.getDefault().post(
				new ResponseMessage(28, code,
						errorStr));
	}

}
