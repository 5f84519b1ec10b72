/*
 * Reads the payment parameters from the content of a pay response into a PurchaseOrderPayBean and
 * posts each outcome as a ResponseMessage with id 71 on the default EventBus.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.PurchaseOrderPayBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class PurchaseOrderPayParser extends JsonResponseHandler {

	@Override
	public final void onFailure(int statusCode, String message) {
		ResponseMessage msg = new ResponseMessage(71, statusCode, message);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onSuccess(Object obj) {
		ResponseMessage msg = new ResponseMessage(71, obj);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final Object parseResponse(JSONObject json) {
		PurchaseOrderPayBean bean = new PurchaseOrderPayBean();
		// Assumes content is present. Every field, timestamp included, is copied as a string and
		// is empty when missing.
		JSONObject content = json.optJSONObject("content");
		bean.appid = content.optString("appid");
		bean.prepayid = content.optString("prepayid");
		bean.noncestr = content.optString("noncestr");
		bean.partnerid = content.optString("partnerid");
		// sign is copied as received, and nothing here checks it against the other fields.
		bean.sign = content.optString("sign");
		bean.timestamp = content.optString("timestamp");
		return bean;
	}

	@Override
	public final void onServerError(int statusCode, String message) {
		ResponseMessage msg = new ResponseMessage(71, statusCode, message);
		EventBus.getDefault().post(msg);
	}

}
