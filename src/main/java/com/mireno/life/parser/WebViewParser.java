/*
 * Reads the nested "content" object of a decrypted reply into a WebViewBean with content, sid and
 * name. The bean, or the failure or server-error details, is posted on the default EventBus as a
 * ResponseMessage with request type 62.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.WebViewBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class WebViewParser extends JsonResponseHandler {

	@Override
	public final Object parseResponse(JSONObject jsonObject) {
		WebViewBean webViewBean = new WebViewBean();
		try {
			JSONObject jsonObject1 = jsonObject.optJSONObject("content");
			// optJSONObject returns null when "content" is absent or is not an object. This line
			// then throws, and the catch below returns the bean unfilled.
			webViewBean.content = jsonObject1.optString("content");
			// sid is read as an int; optInt gives 0 when it is missing or not numeric.
			webViewBean.sid = jsonObject1.optInt("sid");
			webViewBean.name = jsonObject1.optString("name");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return webViewBean;
	}

	@Override
	public final void onSuccess(Object resultObject) {
		EventBus.getDefault().post(
				new ResponseMessage(62,
						resultObject));
	}

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(
				new ResponseMessage(62,
						errorCode, errorMsg));
	}

	@Override
	public final void onServerError(int errcode, String errmsg) {
		EventBus.getDefault().post(
				new ResponseMessage(62,
						errcode, errmsg));
	}

}
