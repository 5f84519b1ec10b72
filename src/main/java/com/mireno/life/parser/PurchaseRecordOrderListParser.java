/*
 * Builds a PurchaseRecordOrderListBean that holds the "totalcount" text and one
 * PurchaseRecordOrderBean per "orderlist" entry. Outcomes are posted on the default EventBus under
 * event type 52 with the constructor's tag attached.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.PurchaseRecordOrderBean;
import com.mireno.life.bean.PurchaseRecordOrderListBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PurchaseRecordOrderListParser extends JsonResponseHandler {

	private String tag;

	public PurchaseRecordOrderListParser(String tag) {
		this.tag = tag;
	}

	@Override
	public final void onFailure(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(52, errorcode, errorDesc);
		msg.tag = tag;
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onSuccess(Object response) {
		ResponseMessage msg = new ResponseMessage(52, response);
		msg.tag = tag;
		EventBus.getDefault().post(msg);
	}

	@Override
	public final Object parseResponse(JSONObject response) {
		PurchaseRecordOrderListBean purchaseRecordOrderListBean = new PurchaseRecordOrderListBean();
		// Kept as a string, so a missing count gives an empty string, not 0.
		purchaseRecordOrderListBean.totalcount = response.optString("totalcount");
		// Assigned before the array is read, so orderList is an empty list, not unset, when the
		// array is absent.
		purchaseRecordOrderListBean.orderList = new ArrayList<PurchaseRecordOrderBean>();
		JSONArray orderList = response.optJSONArray("orderlist");
		if (orderList != null) {
			for (int i = 0; i < orderList.length(); i++) {
				PurchaseRecordOrderBean order = new PurchaseRecordOrderBean();
				// optJSONObject(i) is looked up again for each field, and all six values come from
				// the same entry.
				order.orderid = orderList.optJSONObject(i).optString("orderid");
				order.productname = orderList.optJSONObject(i).optString("productname");
				order.ordertime = orderList.optJSONObject(i).optString("ordertime");
				order.price = orderList.optJSONObject(i).optString("price");
				order.paymenttype = orderList.optJSONObject(i).optString("paymenttype");
				order.paymenttypename = orderList.optJSONObject(i).optString("paymenttypename");
				purchaseRecordOrderListBean.orderList.add(order);
			}
		}
		return purchaseRecordOrderListBean;
	}

	@Override
	public final void onServerError(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(52, errorcode, errorDesc);
		msg.tag = tag;
		EventBus.getDefault().post(msg);
	}

}
