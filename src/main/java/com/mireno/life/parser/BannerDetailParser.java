/*
 * Turns a banner-detail response into a BannerDetailBean and reports each outcome on the default
 * EventBus as a ResponseMessage with id 63. parseResponse reads the banner's image, sid and name
 * from the content object. It then builds a SupplyProductDataBean from the nested
 * supplyproductdata, holding a total count and a list of PurchaseHotProductBean entries. onFailure
 * and onServerError post the status code and message instead of a bean.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.BannerDetailBean;
import com.mireno.life.bean.PurchaseHotProductBean;
import com.mireno.life.bean.SupplyProductDataBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BannerDetailParser extends JsonResponseHandler {

	@Override
	public final void onFailure(int statusCode, String message) {
		ResponseMessage msg = new ResponseMessage(63, statusCode, message);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onSuccess(Object obj) {
		ResponseMessage msg = new ResponseMessage(63, obj);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final Object parseResponse(JSONObject json) {
		BannerDetailBean bean = new BannerDetailBean();
		// Assumes content and its supplyproductdata object are present, since both are
		// dereferenced without a null check. Missing scalar fields fall back to org.json defaults,
		// so name becomes an empty string and sid becomes 0.
		JSONObject object = json.optJSONObject("content");
		
		bean.setImg(object.optString("img"));
		bean.setSid(object.optInt("sid"));
		bean.setName(object.optString("name"));
		
		JSONObject productdata = object.optJSONObject("supplyproductdata");
		SupplyProductDataBean supplyproductdata = new SupplyProductDataBean();
		supplyproductdata.setTotalcount(productdata.optInt("totalcount"));
		ArrayList<com.mireno.life.bean.PurchaseHotProductBean> supplyproductlist = new ArrayList<com.mireno.life.bean.PurchaseHotProductBean>();
		
		JSONArray array = productdata.optJSONArray("supplyproduct");
		// A missing supplyproduct array leaves the list empty, and elements that are not objects
		// are skipped, so an array of 3 with one such element gives 2 products.
		if (array != null){
			for (int i = 0; i < array.length(); i ++){
				PurchaseHotProductBean product = new PurchaseHotProductBean();
				JSONObject prod = array.optJSONObject(i);
				if (prod != null){
					product.setSupplyid(prod.optString("supplyid"));
					product.setProductid(prod.optString("productid"));
					product.setSupplyid(prod.optString("supplyid"));
					product.setName(prod.optString("name"));
					product.setModel(prod.optString("model"));
					product.setImgurl(prod.optString("imgurl"));
					// price is the only numeric product field and is NaN when missing or not
					// numeric, while stock and the amount limits stay strings.
					product.setPrice(prod.optDouble("price"));
					product.setStock(prod.optString("stock"));
					product.setLimitamount(prod.optString("limitamount"));
					product.setMinamount(prod.optString("minamount"));
					product.setStartdate(prod.optString("startdate"));
					product.setEnddate(prod.optString("enddate"));
					product.setExpirydate(prod.optString("expirydate"));
					
					supplyproductlist.add(product);
				}
			}
		}
		
		supplyproductdata.setSupplyproduct(supplyproductlist);
		bean.setSupplyproductdata(supplyproductdata);
		
		return bean;
	}

	@Override
	public final void onServerError(int statusCode, String message) {
		ResponseMessage msg = new ResponseMessage(63, statusCode, message);
		EventBus.getDefault().post(msg);
	}

}
