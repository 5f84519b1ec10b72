/*
 * Parses an order-list response into a MyOrderListBean of OrderItem rows and posts each outcome as
 * a ResponseMessage with id 66 on the default EventBus, stamped with the tag given at
 * construction.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.MyOrderListBean;
import com.mireno.life.bean.OrderItem;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MyOrderListParser extends JsonResponseHandler {

	/**
	 * Copied onto every message this instance posts, so subscribers can tell apart results from
	 * parsers created with different tags.
	 */
	private String tag;

	public MyOrderListParser(String tag){
		this.tag = tag;
	}
	@Override
	public final void onFailure(int statusCode, String message) {
		ResponseMessage msg = new ResponseMessage(66, statusCode, message);
		msg.tag = tag;
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onSuccess(Object obj) {
		ResponseMessage msg = new ResponseMessage(66, obj);
		msg.tag = tag;
		EventBus.getDefault().post(msg);
	}

	@Override
	public final Object parseResponse(JSONObject json) {
		MyOrderListBean bean = new MyOrderListBean();
		ArrayList<OrderItem> list = new ArrayList<OrderItem>();

		// Any exception, such as getJSONObject meeting an element that is not an object, stops
		// parsing. The bean keeps the totalcount already set, setOrderList is never reached, and
		// the bean is still returned.
		try {
			JSONObject content = json.optJSONObject("content");
			// Without content, neither totalcount nor the order list is set on the bean.
			if (content != null){
				bean.setTotalcount(content.optInt("totalcount"));
				JSONArray orderlist = content.optJSONArray("orderlist");
				if (orderlist != null){
					for (int i = 0; i < orderlist.length(); i ++){
						JSONObject jsonObject = orderlist.getJSONObject(i);
						OrderItem item = new OrderItem();
						
						item.setOrderid(jsonObject.optInt("orderid"));
						item.setOrdertime(jsonObject.optString("ordertime"));
						item.setPaymenttype(jsonObject.optInt("paymenttype"));
						item.setPaystatus(jsonObject.optInt("paystatus"));
						item.setPrice(jsonObject.optDouble("price"));
						item.setProductname(jsonObject.optString("productname"));
						item.setStatusname(jsonObject.optString("statusname"));
						
						list.add(item);
					}
				}
				
				bean.setOrderList(list);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		return bean;
	}

	@Override
	public final void onServerError(int statusCode, String message) {
		ResponseMessage msg = new ResponseMessage(66, statusCode, message);
		msg.tag = tag;
		EventBus.getDefault().post(msg);
	}

}
