/*
 * Keeps only the "errmsg" text of a response in a UserBean and posts it, or the code and message
 * of a failure or server error, on the default EventBus under tag 19.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.UserBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class UserCallback extends JsonResponseHandler {

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(new ResponseMessage(
				19, errorCode, errorMsg));
	}

	@Override
	public final void onSuccess(Object result) {
		EventBus.getDefault().post(
				new ResponseMessage(19,
						result));
	}

	@Override
	public final Object parseResponse(JSONObject jsonObj) {

		UserBean bean = new UserBean();
		// optString gives "" for an absent key, so errmsg is never null.
		bean.errmsg = jsonObj.optString("errmsg");
		return bean;
	}

	@Override
	public final void onServerError(int code, String errorStr) {
		EventBus.getDefault().post(
				new ResponseMessage(19, code,
						errorStr));
	}

}
