/*
 * Parses a push payload string into a PushInfoBean: action, refresh flag and shopid come from the
 * top level, and order fields come from an optional "content" object. It is a static helper that
 * posts nothing on the EventBus.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.PushInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushInfoParser {

	public static PushInfoBean parsePushInfo(String response) {
		PushInfoBean pushBean = new PushInfoBean();
		try {
			// Malformed JSON throws here, and the catch below then returns an unfilled
			// PushInfoBean.
			JSONObject jsonObj = new JSONObject(response);
			pushBean.action = jsonObj.optString("action");
			// A missing flag reads as false.
			pushBean.refreshdata = jsonObj.optBoolean("refreshdata");
			// shopid is read with optString, so a missing value leaves it empty and the content
			// fields are still read.
			pushBean.shopid = jsonObj.optString("shopid");
			JSONObject contentObj = jsonObj.optJSONObject("content");
			// Without "content", the order fields are left at the bean's defaults.
			if (contentObj != null) {
				pushBean.orderid = contentObj.optString("orderid");
				pushBean.title = contentObj.optString("title");
				pushBean.status = contentObj.optString("status");
				pushBean.text = contentObj.optString("text");
				pushBean.price = contentObj.optString("price");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pushBean;
	}
}
