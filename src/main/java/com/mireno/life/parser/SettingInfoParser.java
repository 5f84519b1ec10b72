/*
 * Copies five top-level string fields of a settings response into a SettingInOfBean and posts
 * outcomes on the default EventBus under event type 25.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.SettingInOfBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class SettingInfoParser extends JsonResponseHandler {

	@Override
	public final void onFailure(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(25, errorcode, errorDesc);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onSuccess(Object response) {
		ResponseMessage msg = new ResponseMessage(25, response);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final Object parseResponse(JSONObject response) {
		SettingInOfBean settingInOfBean = new SettingInOfBean();
		// optString is used throughout, so an absent key yields an empty string, and every field
		// is set even when the response lacks it.
		settingInOfBean.logourl = response.optString("logourl");
		settingInOfBean.serviceurl = response.optString("serviceurl");
		settingInOfBean.contract = response.optString("contract");
		settingInOfBean.mobile = response.optString("mobile");
		settingInOfBean.shoprole = response.optString("shoprole");
		return settingInOfBean;
	}

	@Override
	public final void onServerError(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(25, errorcode, errorDesc);
		EventBus.getDefault().post(msg);
	}

}
