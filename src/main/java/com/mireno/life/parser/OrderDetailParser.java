/*
 * Builds an OrderDetailBean from the top-level fields of an order response plus its "orderdetail"
 * item array, and posts outcomes on the default EventBus under event type 21. The tag given to the
 * constructor is copied onto every message. That lets a subscriber tell apart messages of this
 * type that come from different parser instances.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.GoodsBean;
import com.mireno.life.bean.OrderDetailBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OrderDetailParser extends JsonResponseHandler {

	/**
	 * Set once in the constructor; if the caller passes null, every message carries null.
	 */
	private String tag;

	public OrderDetailParser(String tag) {
		super();
		this.tag = tag;
	}

	@Override
	public final void onFailure(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(21, errorcode, errorDesc);
		msg.tag = tag;
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onSuccess(Object response) {
		ResponseMessage msg = new ResponseMessage(21, response);
		msg.tag = tag;
		EventBus.getDefault().post(msg);
	}

	@Override
	public final Object parseResponse(JSONObject response) {
		OrderDetailBean orderDetailBean = new OrderDetailBean();
		// Every scalar field is read with optString, so absent keys become empty strings and
		// numbers arrive as their text.
		orderDetailBean.orderid = response.optString("orderid");
		orderDetailBean.orderno = response.optString("orderno");
		orderDetailBean.name = response.optString("name");
		orderDetailBean.address = response.optString("address");
		orderDetailBean.mobile = response.optString("mobile");
		orderDetailBean.time = response.optString("time");
		orderDetailBean.remark = response.optString("remark");
		orderDetailBean.price = response.optString("price");
		orderDetailBean.paymenttype = response.optString("paymenttype");
		orderDetailBean.status = response.optString("status");
		orderDetailBean.statusname = response.optString("statusname");

		orderDetailBean.deliveryman = response.optString("deliveryman");
		orderDetailBean.shipment = response.optString("shipment");
		orderDetailBean.totalprice = response.optString("totalprice");

		JSONArray orderList = response.optJSONArray("orderdetail");
		// When the array is absent, orderdetail is not assigned here and keeps the bean's own
		// default rather than becoming an empty list.
		if (orderList != null) {
			orderDetailBean.orderdetail = new ArrayList<GoodsBean>();
			for (int i = 0; i < orderList.length(); i++) {
				JSONObject json = orderList.optJSONObject(i);
				// Each array entry becomes one GoodsBean, added in array order.
				GoodsBean goods = new GoodsBean();
				goods.name = json.optString("name");
				goods.price = json.optString("price");
				goods.amount = json.optString("amount");
				orderDetailBean.orderdetail.add(goods);
			}
		}
		return orderDetailBean;
	}

	@Override
	public final void onServerError(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(21, errorcode, errorDesc);
		msg.tag = tag;
		EventBus.getDefault().post(msg);
	}

}
