/*
 * Builds a PurchaseTagBean from the nested "content" object: its name and sid, plus a
 * SupplyProductDataBean. That bean holds the totalcount of "supplyproductdata" and a list of
 * PurchaseHotProductBean from its "supplyproduct" array. Outcomes are posted on the default
 * EventBus under event type 64.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.PurchaseHotProductBean;
import com.mireno.life.bean.PurchaseTagBean;
import com.mireno.life.bean.SupplyProductDataBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PurchaseTagParser extends JsonResponseHandler {

	@Override
	public final void onFailure(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(64, errorcode, errorDesc);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onSuccess(Object response) {
		ResponseMessage msg = new ResponseMessage(64, response);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final Object parseResponse(JSONObject response) {
		PurchaseTagBean purchasetagBean = new PurchaseTagBean();
		// The whole extraction sits in one try. A missing nested object or array stops it where it
		// is reached, and the bean is returned with only the fields set before that point.
		try {
			JSONObject contentJson = response.optJSONObject("content");
			purchasetagBean.setName(contentJson.optString("name"));
			purchasetagBean.setSid(contentJson.optInt("sid"));
			SupplyProductDataBean supplyProductDataBean = new SupplyProductDataBean();
			JSONObject productDataJson = contentJson
					.optJSONObject("supplyproductdata");
			supplyProductDataBean.setTotalcount(productDataJson.optInt(
					"totalcount"));
			ArrayList<PurchaseHotProductBean> supplyproductlist = new ArrayList<PurchaseHotProductBean>();

			JSONArray productArray = productDataJson
					.optJSONArray("supplyproduct");

			// 遍历
			for (int i = 0; i < productArray.length(); i++) {
				// Made for every index but kept only for object entries.
				PurchaseHotProductBean purchaseHotProductBean = new PurchaseHotProductBean();
				JSONObject productJson = productArray.optJSONObject(i);
				if (productJson != null) {
					purchaseHotProductBean.setSupplyid(productJson.optString("supplyid"));
					purchaseHotProductBean.setProductid((productJson.optString("productid")));
					purchaseHotProductBean.setSupplyid(productJson.optString("supplyid"));
					purchaseHotProductBean.setName(productJson.optString("name"));
					purchaseHotProductBean.setModel(productJson.optString("model"));
					purchaseHotProductBean.setImgurl(productJson.optString("imgurl"));
					// Prices are doubles and become NaN when absent.
					purchaseHotProductBean.setPrice(productJson.optDouble("price"));
					purchaseHotProductBean.setOprice(productJson.optDouble("oprice"));
					purchaseHotProductBean.setStock(productJson.optString("stock"));
					purchaseHotProductBean.setAlias(productJson.optString("alias"));

					purchaseHotProductBean.setLimitamount(productJson.optString("limitamount"));
					purchaseHotProductBean.setMinamount(productJson.optString("minamount"));
					purchaseHotProductBean.setStartdate(productJson.optString("startdate"));
					purchaseHotProductBean.setEnddate(productJson.optString("enddate"));
					purchaseHotProductBean.setExpirydate(productJson.optString("expirydate"));
					supplyproductlist.add(purchaseHotProductBean);
				}
			}
			// The supply data is attached only after the loop completes, so an exception inside
			// the loop leaves the tag bean without supply data.
			supplyProductDataBean.setSupplyproduct(supplyproductlist);
			purchasetagBean.setSupplyProductDataBean(supplyProductDataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return purchasetagBean;
	}

	@Override
	public final void onServerError(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(64, errorcode, errorDesc);
		EventBus.getDefault().post(msg);
	}

}
