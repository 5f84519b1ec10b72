/*
 * Builds a ProductCategoryListBean from a decrypted reply: totalcount, plus one
 * ProductCategoryItemBean per object in "categorylist", carrying id, name, count and a position
 * number. The result, or the failure or server-error details, is posted on the default EventBus as
 * a ResponseMessage with request type 16.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.ProductCategoryItemBean;
import com.mireno.life.bean.ProductCategoryListBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProductCategoryParser extends JsonResponseHandler {

	@Override
	public final Object parseResponse(JSONObject jsonObject) {
		ProductCategoryListBean categoryListBean = new ProductCategoryListBean();
		ArrayList<ProductCategoryItemBean> productCategoryList = new ArrayList<>();
		categoryListBean.totalcount = jsonObject.optString("totalcount");
		// Attached before filling, so the bean always holds a list, which is empty when
		// "categorylist" is missing.
		categoryListBean.productCategoryList = productCategoryList;
		JSONArray array = jsonObject.optJSONArray("categorylist");
		if (array != null) {
			int len = array.length();
			for (int i = 0; i < len; ++i) {
		        ProductCategoryItemBean categoryItemBean = new ProductCategoryItemBean();
		        JSONObject obj = array.optJSONObject(i);
		        if (obj != null) {
		        	// sort is the 1-based array position, not a count of kept items, so skipped
		        	// entries leave gaps: [a, null, b] gives sorts 1 and 3.
		        	categoryItemBean.sort = i + 1;
		        	categoryItemBean.id = obj.optString("id");
		        	categoryItemBean.name = obj.optString("name");
		        	categoryItemBean.count = obj.optString("count");
			        productCategoryList.add(categoryItemBean);
		        }
		    }
		}
		return categoryListBean;
	}

	@Override
	public final void onSuccess(Object resultObject) {
		EventBus.getDefault().post(
				new ResponseMessage(16,
						resultObject));
	}

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(
				new ResponseMessage(16,
						errorCode, errorMsg));
	}

	@Override
	public final void onServerError(int errcode, String errmsg) {
		EventBus.getDefault().post(
				new ResponseMessage(16,
						errcode, errmsg));
	}

}
