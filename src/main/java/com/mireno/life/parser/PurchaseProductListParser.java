/*
 * Turns the "productlist" array of a response into a list of PurchaseProductBean and posts
 * outcomes on the default EventBus under the type in eventType, which is 51.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.PurchaseProductBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PurchaseProductListParser extends JsonResponseHandler {

	private int eventType = 51;

	@Override
	public final void onFailure(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(eventType, errorcode, errorDesc);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onSuccess(Object response) {
		ResponseMessage msg = new ResponseMessage(eventType, response);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final Object parseResponse(JSONObject response) {
		List<PurchaseProductBean> list=new ArrayList<PurchaseProductBean>();
		JSONArray productListJsonArray = response.optJSONArray("productlist");
		if (productListJsonArray != null) {
			// The length is read once, before the loop.
			int length = productListJsonArray.length();
			for (int i = 0; i < length; i++) {
				// A bean is created for every index but added only when that entry is an object,
				// so non-object entries are dropped.
				PurchaseProductBean ppb = new PurchaseProductBean();
				JSONObject json = productListJsonArray.optJSONObject(i);
				if (json != null) {
					ppb.productid = json.optString("productid");
					ppb.name = json.optString("name");
					ppb.price = json.optString("price");
					ppb.model = json.optString("model");
					ppb.imgurl = json.optString("imgurl");

					// JSON keys and bean fields differ here: "limitamount" fills limitcount and
					// "minamount" fills mincount, and below "expirydate" fills expiredate.
					ppb.limitcount = json.optString("limitamount");
					ppb.mincount = json.optString("minamount");

					ppb.stock = json.optString("stock");
					ppb.startdate = json.optString("startdate");
					ppb.enddate = json.optString("enddate");
					ppb.expiredate = json.optString("expirydate");
					list.add(ppb);
				}
			}
		}
		// An empty list when the array is missing.
		return list;
	}

	@Override
	public final void onServerError(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(eventType, errorcode, errorDesc);
		EventBus.getDefault().post(msg);
	}

}
