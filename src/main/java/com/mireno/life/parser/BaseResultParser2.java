/*
 * Wraps the "errmsg" text of a response in a BaseBean and posts outcomes on the default EventBus
 * under event type 77. parseResponse reads no other field, so the bean carries only that message.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.BaseBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class BaseResultParser2 extends JsonResponseHandler {

	@Override
	public final void onFailure(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(77, errorcode, errorDesc);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onSuccess(Object response) {
		ResponseMessage msg = new ResponseMessage(77, response);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final Object parseResponse(JSONObject response) {
		BaseBean bean = new BaseBean();
		// A missing "errmsg" leaves the empty string here.
		bean.errmsg = response.optString("errmsg");
		return bean;
	}

	@Override
	public final void onServerError(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(77, errorcode, errorDesc);
		EventBus.getDefault().post(msg);
	}

}
