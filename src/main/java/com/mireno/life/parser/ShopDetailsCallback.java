/*
 * Extracts only the "shopid" of a shop-details response into a ShopDetailsBean and posts it under
 * tag 10 on the default EventBus, or posts the code and message of a failure or server error.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.ShopDetailsBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class ShopDetailsCallback extends JsonResponseHandler {

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(new ResponseMessage(
				10, errorCode, errorMsg));
	}

	@Override
	public final void onSuccess(Object result) {

		EventBus.getDefault().post(new ResponseMessage(10,result));
	
	
	}

	@Override
	public final Object parseResponse(JSONObject jsonObj) {
 	  
		ShopDetailsBean bean = new ShopDetailsBean();
		// A missing "shopid" gives an empty string rather than an exception.
		bean.shopid=jsonObj.optString("shopid");
		return bean;
	}

	@Override
	public final void onServerError(int code, String errorStr) {
		EventBus.getDefault().post(
				new ResponseMessage(
						10, code, errorStr));
	}

}
