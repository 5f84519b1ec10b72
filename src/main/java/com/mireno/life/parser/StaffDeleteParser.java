/*
 * Reads only errcode from the reply into a StaffBean and posts each outcome on the default
 * EventBus under id 37: the bean on success, the code and message on failure or server error.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.StaffBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Handler for the staff request; all three outcomes are posted on the default EventBus as event
 * type 37.
 */
public final class StaffDeleteParser extends JsonResponseHandler {

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(new ResponseMessage(
				37, errorCode, errorMsg));
	}

	@Override
	public final void onSuccess(Object result) {
		EventBus.getDefault().post(new ResponseMessage(37, result));
	}

	@Override
	public final Object parseResponse(JSONObject jsonObj) {
		StaffBean bean = new StaffBean();
		// A missing errcode becomes "".
		bean.errcode = jsonObj.optString("errcode");
		return bean;
	}

	@Override
	public final void onServerError(int code, String errorStr) {
		EventBus.getDefault().post(
				new ResponseMessage(
						37, code, errorStr));
	}

}
