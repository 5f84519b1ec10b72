/*
 * Parses a shop's details and share information into a ShopDetailsShareBean holding a nested
 * ShopShareBean, and posts each outcome on the default EventBus as a ResponseMessage with id 6.
 * Every message carries the constructor's shop id in its tag, so a subscriber can match a reply to
 * the shop it asked about when several requests are in flight.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.ShopDetailsShareBean;
import com.mireno.life.bean.ShopShareBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class ShopShareParser extends JsonResponseHandler {

	/**
	 * Has no setter, so one handler serves one shop id.
	 */
	private String shopId;

	public ShopShareParser(String shopId) {
		this.shopId = shopId;
	}

	@Override
	public final Object parseResponse(JSONObject jsonObject) {

		ShopDetailsShareBean detailsBean = new ShopDetailsShareBean();

		// Every field is read with optString, so a missing key becomes "" instead of throwing, and
		// lower-case JSON keys such as deliverydistance fill camel-case fields.
		detailsBean.name = jsonObject.optString("name");
		detailsBean.mobile = jsonObject.optString("mobile");
		detailsBean.category = jsonObject.optString("category");
		detailsBean.place = jsonObject.optString("place");
		detailsBean.address = jsonObject.optString("address");
		detailsBean.location = jsonObject.optString("location");
		detailsBean.deliveryDistance = jsonObject.optString("deliverydistance");
		detailsBean.shopHours = jsonObject.optString("shophours");
		detailsBean.deliveryPrice = jsonObject.optString("deliveryprice");
		detailsBean.shipment = jsonObject.optString("shipment");
		detailsBean.qrcode = jsonObject.optString("qrcode");
		detailsBean.imgurl = jsonObject.optString("imgurl");
		detailsBean.state = jsonObject.optString("state");
		detailsBean.shoppoints = jsonObject.optString("shoppoints");
		detailsBean.busytime = jsonObject.optString("busytime");
		detailsBean.shopservice = jsonObject.optString("shopservice");

		ShopShareBean shareBean = new ShopShareBean();

		JSONObject jsonObject1 = jsonObject.optJSONObject("shareinfo");

		// When shareinfo is absent or not an object, the share bean keeps its initial values but
		// is still attached, so detailsBean.bean is never null.
		if (jsonObject1 != null) {
			shareBean.title = jsonObject1.optString("title");
			shareBean.desc = jsonObject1.optString("desc");
			shareBean.imgurl = jsonObject1.optString("imgurl");
			shareBean.link = jsonObject1.optString("link");
		}

		detailsBean.bean = shareBean;
		return detailsBean;
	}

	@Override
	public final void onSuccess(Object resultObject) {
		ResponseMessage msg = new ResponseMessage(6, resultObject);
		// The tag is set before posting so subscribers see it on arrival; both error paths do the
		// same.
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
