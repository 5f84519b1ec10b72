/*
 * Maps a plain result response to a BaseBean holding its top-level errcode and errmsg, and posts
 * each outcome as a ResponseMessage with id 56 on the default EventBus.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.BaseBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Reads the same fields as PurchaseOrderCompleteParser but posts under id 56.
 */
public final class BaseResultParser extends JsonResponseHandler {

	@Override
	public final void onFailure(int statusCode, String message) {
		ResponseMessage msg = new ResponseMessage(56, statusCode, message);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onSuccess(Object obj) {
		ResponseMessage msg = new ResponseMessage(56, obj);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final Object parseResponse(JSONObject json) {
		// No content object is read, and an absent errcode or errmsg becomes an empty string
		// through optString.
		BaseBean bean = new BaseBean();
		bean.errcode = json.optString("errcode");
		bean.errmsg = json.optString("errmsg");
		return bean;
	}

	@Override
	public final void onServerError(int statusCode, String message) {
		ResponseMessage msg = new ResponseMessage(56, statusCode, message);
		EventBus.getDefault().post(msg);
	}

}
