/*
 * Handles the reply to the crash report sent by CrashHandler.sendCrashLog. It copies "errcode" and
 * "errmsg" as text into a CrashBean and posts it, or the failure, under tag 81 on the default
 * EventBus.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.CrashBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class CrashCallback extends JsonResponseHandler {

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(new ResponseMessage(
				81, errorCode, errorMsg));
	}

	@Override
	public final void onSuccess(Object result) {
		EventBus.getDefault().post(new ResponseMessage(81, result));
	}

	@Override
	public final Object parseResponse(JSONObject jsonObj) {
		CrashBean bean = new CrashBean();
		// errcode is read with optString, so a numeric code such as 0 arrives as the text "0".
		bean.errcode = jsonObj.optString("errcode");
		bean.errmsg = jsonObj.optString("errmsg");
		return bean;
	}

	@Override
	public final void onServerError(int code, String errorStr) {
		EventBus.getDefault().post(
				new ResponseMessage(
						81, code, errorStr));
	}

}
