/*
 * Copies the "errmsg" text of a response into a BaseBean and posts it on the default EventBus
 * under tag 3, or posts the code and message of a failure or server error under that tag.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.BaseBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class BaseResultCallback extends JsonResponseHandler {

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(new ResponseMessage(
				3, errorCode, errorMsg));
	}

	@Override
	public final void onSuccess(Object result) {
		EventBus.getDefault().post(new ResponseMessage(
				3, result));
	}

	@Override
	public final Object parseResponse(JSONObject jsonObj) {
		BaseBean bean = new BaseBean();
		// optString returns an empty string for a missing key, so the bean is always filled.
		bean.errmsg = jsonObj.optString("errmsg");
		return bean;
	}

	@Override
	public final void onServerError(int code, String errorStr) {
		EventBus.getDefault().post(
				new ResponseMessage(
						3, code,
						errorStr));
	}

}
