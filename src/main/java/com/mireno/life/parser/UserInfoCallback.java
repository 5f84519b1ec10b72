/*
 * Parses a response into a UserBean holding only "errmsg", but the EventBus tag is chosen per
 * instance. The same class can therefore serve several requests, and subscribers tell them apart
 * by that tag.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.UserBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class UserInfoCallback extends JsonResponseHandler {

	/**
	 * Set by the only constructor, so the 0 initializer is always overwritten; success, failure
	 * and server error all post under this value.
	 */
	private int eventType=0;
	
	public UserInfoCallback(int type){
		super();
		this.eventType=type;
	}
	
	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(new ResponseMessage(eventType, errorCode, errorMsg));
 }

	@Override
	public final void onSuccess(Object result) {
		EventBus.getDefault().post(new ResponseMessage(eventType, result));
	}

	@Override
	public final Object parseResponse(JSONObject jsonObj) {

		UserBean bean = new UserBean();
		bean.errmsg = jsonObj.optString("errmsg");
		return bean;
	}

	@Override
	public final void onServerError(int code, String errorStr) {
		EventBus.getDefault().post(
				new ResponseMessage(eventType,code, errorStr));
	}

}
