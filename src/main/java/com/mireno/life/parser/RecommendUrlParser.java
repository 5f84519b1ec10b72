/*
 * Extracts the "recommendurl" string from a decrypted reply and posts it as the result of a
 * ResponseMessage with request type 47. Failures and server errors are posted on the default
 * EventBus under the same type.
 */
package com.mireno.life.parser;

import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class RecommendUrlParser extends JsonResponseHandler {

	@Override
	public final Object parseResponse(JSONObject jsonObject) {
		// Returns a plain String rather than a bean; an absent key yields an empty string.
		return jsonObject.optString("recommendurl");
	}

	@Override
	public final void onSuccess(Object resultObject) {
		EventBus.getDefault().post(
				new ResponseMessage(47,
						resultObject));
	}

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(
				new ResponseMessage(47,
						errorCode, errorMsg));
	}

	@Override
	public final void onServerError(int errcode, String errmsg) {
		EventBus.getDefault().post(
				new ResponseMessage(47,
						errcode, errmsg));
	}

}
