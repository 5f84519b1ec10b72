/*
 * Turns a reply into a BaseBean holding only errmsg, and posts every outcome on the default
 * EventBus as a ResponseMessage with id 35: the parsed bean on success, the code and message on
 * failure or server error.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.BaseBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class DrawCashCallback extends JsonResponseHandler {

	@Override
	public final Object parseResponse(JSONObject jsonObject) {
		BaseBean baseBean = new BaseBean();
		// A missing errmsg becomes "", and errcode is never read here.
		baseBean.errmsg = jsonObject.optString("errmsg");
		return baseBean;
	}

	@Override
	public final void onSuccess(Object resultObject) {
		EventBus.getDefault().post(
				new ResponseMessage(35,
						resultObject));
	}

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(
				new ResponseMessage(35,
						errorCode, errorMsg));
	}

	@Override
	public final void onServerError(int errcode, String errmsg) {
		EventBus.getDefault().post(
				new ResponseMessage(35,
						errcode, errmsg));
	}

}
