/*
 * Builds a PurchaseProductBeanBase from the "content" object of a response: its totalcount and a
 * list of PurchaseHotProductBean taken from the "supplyproduct" array. Outcomes go to the default
 * EventBus under event type 61 through the three callbacks.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.PurchaseHotProductBean;
import com.mireno.life.bean.PurchaseProductBeanBase;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PurchaseHotProductParser extends JsonResponseHandler {

	@Override
	public final void onFailure(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(61, errorcode, errorDesc);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onSuccess(Object response) {
		ResponseMessage msg = new ResponseMessage(61, response);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final Object parseResponse(JSONObject response) {
		PurchaseProductBeanBase base = new PurchaseProductBeanBase();
		// Typed as a list of Object to match base.productList; it is assigned even when empty, so
		// productList is never null after this method.
		ArrayList<Object> plist = new ArrayList<Object>();
		JSONObject content = response.optJSONObject("content");
		// Substituting an empty object lets the reads below run without null checks, which gives
		// totalcount 0 and no products.
		if (content == null) content = new JSONObject();
		base.totalcount = content.optInt("totalcount");
		JSONArray contentArray = content.optJSONArray("supplyproduct");
		if (contentArray != null) {
			for (int i = 0, len = contentArray.length(); i < len; i++) {
				JSONObject contentItem = contentArray.optJSONObject(i);
				// Entries that are not objects are skipped.
				if (contentItem != null) {
					PurchaseHotProductBean purchaseProductBean = new PurchaseHotProductBean();
					purchaseProductBean.setSupplyid(contentItem.optString("supplyid"));
					purchaseProductBean.setProductid(contentItem.optString("productid"));
					purchaseProductBean.setSupplyid(contentItem.optString("supplyid"));
					purchaseProductBean.setName(contentItem.optString("name"));
					purchaseProductBean.setModel(contentItem.optString("model"));
					purchaseProductBean.setImgurl(contentItem.optString("imgurl"));
					// Prices use optDouble, so a missing price becomes NaN, while stock, limits
					// and dates stay strings.
					purchaseProductBean.setPrice(contentItem.optDouble("price"));
					purchaseProductBean.setOprice(contentItem.optDouble("oprice"));
					purchaseProductBean.setAlias(contentItem.optString("alias"));
					purchaseProductBean.setStock(contentItem.optString("stock"));

					purchaseProductBean.setLimitamount(contentItem.optString("limitamount"));
					purchaseProductBean.setMinamount(contentItem.optString("minamount"));
					purchaseProductBean.setStartdate(contentItem.optString("startdate"));
					purchaseProductBean.setEnddate(contentItem.optString("enddate"));
					purchaseProductBean.setExpirydate(contentItem.optString("expirydate"));
					plist.add(purchaseProductBean);
				}
			}
		}
		base.productList = plist;
		return base;
	}

	@Override
	public final void onServerError(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(61, errorcode, errorDesc);
		EventBus.getDefault().post(msg);
	}

}
