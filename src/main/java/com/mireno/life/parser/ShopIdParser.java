/*
 * Reads only "shopid" from a decrypted reply into a ShopDetailsBean and posts it, or the failure
 * or server-error details, on the default EventBus as a ResponseMessage with request type 11.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.ShopDetailsBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class ShopIdParser extends JsonResponseHandler {

	@Override
	public final Object parseResponse(JSONObject jsonObject) {
		// ShopDetailsBean serves only as a carrier here; no field other than shopid is set, and an
		// absent key gives an empty shopid.
		ShopDetailsBean shopDetailsBean = new ShopDetailsBean();
		shopDetailsBean.shopid = jsonObject.optString("shopid");
		return shopDetailsBean;
	}

	@Override
	public final void onSuccess(Object resultObject) {
		EventBus.getDefault().post(
				new ResponseMessage(11,
						resultObject));
	}

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(
				new ResponseMessage(11,
						errorCode, errorMsg));
	}

	@Override
	public final void onServerError(int errcode, String errmsg) {
		EventBus.getDefault().post(
				new ResponseMessage(11,
						errcode, errmsg));
	}

}
