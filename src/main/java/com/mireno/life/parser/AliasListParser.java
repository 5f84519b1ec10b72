/*
 * Turns the "content" array of a response into a list of AliasBean and posts results and errors on
 * the default EventBus under event type 73. parseResponse does the mapping, and the three
 * callbacks only wrap their arguments in a ResponseMessage.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.AliasBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AliasListParser extends JsonResponseHandler {

	@Override
	public final void onFailure(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(73, errorcode, errorDesc);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onSuccess(Object response) {
		ResponseMessage msg = new ResponseMessage(73, response);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final Object parseResponse(JSONObject response) {
		List<AliasBean> list = new ArrayList<AliasBean>();
		JSONArray content = response.optJSONArray("content");
		// A missing or non-array "content" yields an empty list.
		if (content == null) return list;
		for (int i = 0, len = content.length(); i < len; i++) {
			JSONObject city = content.optJSONObject(i);
			// Entries that are not JSON objects are skipped, so the list can be shorter than the
			// array.
			if (city != null) {
				AliasBean aliasBean = new AliasBean();
				aliasBean.sid = city.optInt("sid");
				// optDouble yields NaN for a missing or non-numeric value, so these three fields
				// hold NaN rather than 0 in that case.
				aliasBean.freeshipment = city.optDouble("freeshipment");
				aliasBean.shipment = city.optDouble("shipment");
				aliasBean.deliveryprice = city.optDouble("deliveryprice");
				aliasBean.alias = city.optString("alias");
				list.add(aliasBean);
			}
		}
		return list;
	}

	@Override
	public final void onServerError(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(73, errorcode, errorDesc);
		EventBus.getDefault().post(msg);
	}

}
