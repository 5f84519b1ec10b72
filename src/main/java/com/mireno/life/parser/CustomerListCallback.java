/*
 * Turns a customer-list response into a CustomerListBean and posts it, or the error, under tag 22
 * on the default EventBus. The bean holds the total count as text and one CustomerBean per
 * "customerlist" entry, each with id, order count, points, nickname and avatar URL as strings.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.CustomerBean;
import com.mireno.life.bean.CustomerListBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CustomerListCallback extends JsonResponseHandler {

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(new ResponseMessage(
				22, errorCode, errorMsg));
	}

	@Override
	public final void onSuccess(Object result) {
		EventBus.getDefault().post(new ResponseMessage(
				22,
				result));
	}

	@Override
	public final Object parseResponse(JSONObject jsonObj) {
		CustomerListBean bean = new CustomerListBean();
		bean.totalcount = jsonObj.optString("totalcount");

		JSONArray auth = jsonObj.optJSONArray("customerlist");

		// Unlike the cash-record parser, this list is only created when the array is present;
		// otherwise customerList keeps the bean's default.
		if (auth != null) {
			bean.customerList = new ArrayList<CustomerBean>();
			for (int i = 0; i < auth.length(); i++) {
				CustomerBean custormer = new CustomerBean();
				// Orders and points are kept as strings, so a missing key gives "" rather than 0.
				custormer.customerid = auth.optJSONObject(i)
						.optString("customerid");
				custormer.orders = auth.optJSONObject(i)
						.optString("orders");
				custormer.points = auth.optJSONObject(i)
						.optString("points");
				custormer.nickname = auth.optJSONObject(i)
						.optString("nickname");
				custormer.headimgurl = auth.optJSONObject(i)
						.optString("headimgurl");
				bean.customerList.add(custormer);

			}
		}

		return bean;
	}

	@Override
	public final void onServerError(int code, String errorStr) {
		EventBus.getDefault().post(
				new ResponseMessage(
						22, code,
						errorStr));
	}

}
