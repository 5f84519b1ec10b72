/*
 * Copies the shop-detail fields of a decrypted reply into a ShopDetailsBean and posts it on the
 * default EventBus as a ResponseMessage with request type 6. Every message this instance posts,
 * including failures and server errors, carries the shop id it was constructed with in its tag
 * field.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.ShopDetailsBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class ShopDetailsParser extends JsonResponseHandler {
	
	/**
	 * Passed in at construction and set unchanged as the tag of every posted message, which links
	 * each reply to the shop id given here.
	 */
	private String shopId;
	
	public ShopDetailsParser(String shopId) {
		this.shopId = shopId;
	}
	
    @Override
	public final Object parseResponse(JSONObject jsonObject) {
		ShopDetailsBean shopDetailsBean = new ShopDetailsBean();
		// Each key missing from the reply becomes an empty string.
		shopDetailsBean.name = jsonObject.optString("name");
		shopDetailsBean.mobile = jsonObject.optString("mobile");
		shopDetailsBean.category = jsonObject.optString("category");
		shopDetailsBean.place = jsonObject.optString("place");
		shopDetailsBean.address = jsonObject.optString("address");
		shopDetailsBean.location = jsonObject.optString("location");
		// The JSON keys are lower-case (deliverydistance, shophours, deliveryprice), while the
		// bean fields are camel-case.
		shopDetailsBean.deliveryDistance = jsonObject.optString("deliverydistance");
		shopDetailsBean.shopHours = jsonObject.optString("shophours");
		shopDetailsBean.deliveryPrice = jsonObject.optString("deliveryprice");
		shopDetailsBean.shipment = jsonObject.optString("shipment");
		shopDetailsBean.qrcode = jsonObject.optString("qrcode");
		shopDetailsBean.imgurl = jsonObject.optString("imgurl");
		shopDetailsBean.state = jsonObject.optString("state");
		shopDetailsBean.shoppoints = jsonObject.optString("shoppoints");
		shopDetailsBean.busytime = jsonObject.optString("busytime");
		shopDetailsBean.shopservice = jsonObject.optString("shopservice");
		shopDetailsBean.payurl = jsonObject.optString("payurl");
		return shopDetailsBean;
	}

	@Override
	public final void onSuccess(Object resultObject) {
		ResponseMessage msg = new ResponseMessage(6, resultObject);
		// The tag is set before posting so the subscriber receives the message with the shop id
		// already attached; both error callbacks below do the same.
		msg.tag = shopId;
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		ResponseMessage msg = new ResponseMessage(6, errorCode, errorMsg);
		msg.tag = shopId;
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onServerError(int errcode, String errmsg) {
		ResponseMessage msg = new ResponseMessage(6, errcode, errmsg);
		msg.tag = shopId;
		EventBus.getDefault().post(msg);
	}

}
