/*
 * Reads the account balance and draw URL from a response into a CashAccountInfoBean and posts it
 * on the default EventBus under tag 34, or posts the error code and message.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.CashAccountInfoBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class CashAccountCallback extends JsonResponseHandler {

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(new ResponseMessage(
				34, errorCode, errorMsg));
	}

	@Override
	public final void onSuccess(Object result) {
		EventBus.getDefault().post(
				new ResponseMessage(34,
						result));
	}

	@Override
	public final Object parseResponse(JSONObject jsonObj) {
		CashAccountInfoBean bean = new CashAccountInfoBean();
		// The balance is kept as text, not a number, and both fields become empty strings when
		// their keys are absent, so this parse cannot throw on a missing key.
		bean.balance=jsonObj.optString("balance");
		
		bean.drawurl=jsonObj.optString("drawurl");
		return bean;
	}

	@Override
	public final void onServerError(int code, String errorStr) {
		EventBus.getDefault().post(
				new ResponseMessage(34, code,
						errorStr));
	}

}
