/*
 * Handles a reply with no success payload. parseResponse returns null, so onSuccess posts a
 * ResponseMessage with request type 38 whose result is null. Failure and server-error details are
 * posted on the default EventBus under that same type.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.StaffBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class StaffStatusParser extends JsonResponseHandler {

	@Override
	public final Object parseResponse(JSONObject jsonObject) {
		StaffBean staffBean = new StaffBean();
		staffBean.errcode = jsonObject.optString("errmsg");
		return null;
	}

	@Override
	public final void onSuccess(Object resultObject) {
		EventBus.getDefault().post(
				new ResponseMessage(38,
						resultObject));
	}

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(
				new ResponseMessage(38,
						errorCode, errorMsg));
	}

	@Override
	public final void onServerError(int errcode, String errmsg) {
		EventBus.getDefault().post(
				new ResponseMessage(38,
						errcode, errmsg));
	}

}
