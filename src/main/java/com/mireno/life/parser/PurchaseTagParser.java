package com.mireno.life.parser;

import com.mireno.life.bean.PurchaseHotProductBean;
import com.mireno.life.bean.PurchaseTagBean;
import com.mireno.life.bean.SupplyProductDataBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses one tag and its product page into a PurchaseTagBean; every callback uses type 64.
 */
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
		// Any exception while walking content, supplyproductdata or supplyproduct is printed and
		// swallowed. The bean is then returned with only what was set before the failure.
		try {
			JSONObject contentJson = response.optJSONObject("content");
			purchasetagBean.setName(contentJson.optString("name"));
			purchasetagBean.setSid(contentJson.optInt("sid"));
			SupplyProductDataBean supplyProductDataBean = new SupplyProductDataBean();
			JSONObject supplyproductdataJsonArray = contentJson
					.optJSONObject("supplyproductdata");
			supplyProductDataBean.setTotalcount(supplyproductdataJsonArray.optInt(
					"totalcount"));
			ArrayList<PurchaseHotProductBean> supplyproductlist = new ArrayList<PurchaseHotProductBean>();

			JSONArray supplyproductJasonArray = supplyproductdataJsonArray
					.optJSONArray("supplyproduct");

			// 遍历
			for (int i = 0; i < supplyproductJasonArray.length(); i++) {
				PurchaseHotProductBean purchaseHotProductBean = new PurchaseHotProductBean();
				JSONObject callJson = supplyproductJasonArray.optJSONObject(i);
				// Non-object entries are skipped.
				if (callJson != null) {
					purchaseHotProductBean.setSupplyid(callJson.optString("supplyid"));
					purchaseHotProductBean.setProductid((callJson.optString("productid")));
					purchaseHotProductBean.setSupplyid(callJson.optString("supplyid"));
					purchaseHotProductBean.setName(callJson.optString("name"));
					purchaseHotProductBean.setModel(callJson.optString("model"));
					purchaseHotProductBean.setImgurl(callJson.optString("imgurl"));
					// price and oprice are doubles, NaN when missing or non-numeric.
					purchaseHotProductBean.setPrice(callJson.optDouble("price"));
					purchaseHotProductBean.setOprice(callJson.optDouble("oprice"));
					purchaseHotProductBean.setStock(callJson.optString("stock"));
					purchaseHotProductBean.setAlias(callJson.optString("alias"));

					purchaseHotProductBean.setLimitamount(callJson.optString("limitamount"));
					purchaseHotProductBean.setMinamount(callJson.optString("minamount"));
					purchaseHotProductBean.setStartdate(callJson.optString("startdate"));
					purchaseHotProductBean.setEnddate(callJson.optString("enddate"));
					purchaseHotProductBean.setExpirydate(callJson.optString("expirydate"));
					supplyproductlist.add(purchaseHotProductBean);
				}
			}
			// The product data is attached only after the whole list is built, so a failure midway
			// leaves it unset on the tag bean.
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
