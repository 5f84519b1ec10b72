/*
 * Builds a PurchaseRecordDetailBean from the top-level fields of a record and its "details" array,
 * then posts outcomes on the default EventBus under event type 53 with the constructor's tag
 * attached. The tag is a public field, so it can be changed after construction, and later messages
 * carry the new value.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.PurchaseRecordDetailBean;
import com.mireno.life.bean.PurchaseRecordGoodsBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PurchaseRecordDetailParser extends JsonResponseHandler {

	public String tag;

	public PurchaseRecordDetailParser(String tag) {
		super();
		this.tag = tag;
	}

	@Override
	public final void onFailure(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(53, errorcode, errorDesc);
		msg.tag = tag;
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onSuccess(Object response) {
		ResponseMessage msg = new ResponseMessage(53, response);
		msg.tag = tag;
		EventBus.getDefault().post(msg);
	}

	@Override
	public final Object parseResponse(JSONObject response) {
		PurchaseRecordDetailBean purchaseRecordDetailBean = new PurchaseRecordDetailBean();
		// All scalars are read as strings, and absent keys become empty.
		purchaseRecordDetailBean.orderid = response.optString("orderid");
		purchaseRecordDetailBean.orderno = response.optString("orderno");
		purchaseRecordDetailBean.shopname = response.optString("shopname");
		purchaseRecordDetailBean.shopaddress = response.optString("shopaddress");
		purchaseRecordDetailBean.shopmobile = response.optString("shopmobile");
		purchaseRecordDetailBean.paymenttype = response.optString("paymenttype");
		purchaseRecordDetailBean.paymenttypename = response.optString("paymenttypename");
		purchaseRecordDetailBean.status = response.optString("status");
		purchaseRecordDetailBean.statusname = response.optString("statusname");
		purchaseRecordDetailBean.price = response.optString("price");
		purchaseRecordDetailBean.ordertime = response.optString("ordertime");
		JSONArray orderList = response.optJSONArray("details");
		// Without the array, details is not assigned here, so it stays at the bean's default
		// rather than becoming an empty list.
		if (orderList != null) {
			purchaseRecordDetailBean.details = new ArrayList<PurchaseRecordGoodsBean>();
			for (int i = 0; i < orderList.length(); i++) {
				JSONObject json = orderList.optJSONObject(i);
				// One PurchaseRecordGoodsBean per entry, in order, each with its own status.
				PurchaseRecordGoodsBean goods = new PurchaseRecordGoodsBean();
				goods.name = json.optString("name");
				goods.model = json.optString("model");
				goods.amount = json.optString("amount");
				goods.price = json.optString("price");
				goods.status = json.optString("status");
				purchaseRecordDetailBean.details.add(goods);
			}
		}
		return purchaseRecordDetailBean;
	}

	@Override
	public final void onServerError(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(53, errorcode, errorDesc);
		msg.tag = tag;
		EventBus.getDefault().post(msg);
	}

}
