/*
 * Reads an order id and a continuepay value from the nested "content" object of a submit response
 * into an OrderSubmitResultBean. Outcomes are posted on the default EventBus under event type 54.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.OrderSubmitResultBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class OrderSubmitParser extends JsonResponseHandler {

	@Override
	public final void onFailure(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(54, errorcode, errorDesc);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onSuccess(Object response) {
		ResponseMessage msg = new ResponseMessage(54, response);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final Object parseResponse(JSONObject response) {
		OrderSubmitResultBean orderSubmitResultBean = new OrderSubmitResultBean();
		// Both values come from the nested object, not the top level; optInt gives 0 for either
		// one when its key is missing or not numeric.
		JSONObject contentJson = response.optJSONObject("content");
		orderSubmitResultBean.orderid = contentJson.optInt("orderid");
		orderSubmitResultBean.continuepay = contentJson.optInt("continuepay");
		return orderSubmitResultBean;
	}

	@Override
	public final void onServerError(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(54, errorcode, errorDesc);
		EventBus.getDefault().post(msg);

	}

}
