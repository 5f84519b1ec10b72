/*
 * Parses a product-list reply exactly as DefaultProductListParser does, into a ProductListBean
 * with match, totalcount and ProductBean entries. The request type stamped on each posted
 * ResponseMessage is the one the caller passes in, so the same parsing serves any request type.
 * Success, failure and server error all go to the default EventBus.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.ProductBean;
import com.mireno.life.bean.ProductListBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProductListParser extends JsonResponseHandler {
	
	/**
	 * Set once by the constructor and put on every message this instance posts.
	 */
	private int             requestType;

	public ProductListParser(int requestType) {
		this.requestType = requestType;
	}

	@Override
	public final Object parseResponse(JSONObject jsonObject) {
		ProductListBean productListBean = new ProductListBean();
		ArrayList<ProductBean> productList = new ArrayList<>();
		// The list is attached first, so the bean never lacks a list, even when "productlist" is
		// absent.
		productListBean.productList = productList;
		productListBean.match = jsonObject.optString("match");
		productListBean.totalcount = jsonObject.optString("totalcount");
		JSONArray array = jsonObject.optJSONArray("productlist");
		if (array != null) {
			int len = array.length();
			for (int i = 0; i < len; ++i) {
				ProductBean productBean = new ProductBean();
				JSONObject obj = array.optJSONObject(i);
				// Non-object entries are skipped, so the list can be shorter than the array; each
				// kept entry gets empty strings for missing keys.
				if (obj != null) {
					productBean.name = obj.optString("name");
					productBean.price = obj.optString("price");
					productBean.stock = obj.optString("stock");
					productBean.imgurl = obj.optString("imgurl");
					productBean.status = obj.optString("status");
					productBean.id = obj.optString("id");
					productBean.category = obj.optString("category");
					productList.add(productBean);
				}
			}
		}
		return productListBean;
	}

	@Override
	public final void onSuccess(Object resultObject) {
		EventBus.getDefault().post(new ResponseMessage(requestType, resultObject));
	}

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(new ResponseMessage(requestType, errorCode, errorMsg));
	}

	@Override
	public final void onServerError(int errcode, String errmsg) {
		EventBus.getDefault().post(new ResponseMessage(requestType, errcode, errmsg));
	}

}
