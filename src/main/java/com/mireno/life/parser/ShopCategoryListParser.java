/*
 * Builds a ShopCategoryListBean whose list holds one ShopCategoryItemBean per entry of
 * "categorylist", and posts outcomes on the default EventBus under event type 9.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.ShopCategoryItemBean;
import com.mireno.life.bean.ShopCategoryListBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShopCategoryListParser extends JsonResponseHandler {

	@Override
	public final void onFailure(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(9, errorcode, errorDesc);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onSuccess(Object response) {
		ResponseMessage msg = new ResponseMessage(9, response);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final Object parseResponse(JSONObject response) {
		ShopCategoryListBean shopCategoryListBean = new ShopCategoryListBean();
		ArrayList<ShopCategoryItemBean> shopCategoryList = new ArrayList<ShopCategoryItemBean>();
		// The list is attached before parsing, so the bean carries it even if parsing fails
		// partway.
		shopCategoryListBean.shopCategoryList = shopCategoryList;
		try {
			// These get calls throw on a missing key or wrong type, and the catch then stops the
			// loop while keeping the items already added; if the third entry lacks "name", the
			// list holds the first two.
			JSONArray categorylists = response.getJSONArray("categorylist");
			int length = categorylists.length();
			for (int i = 0; i < length; i++) {
				ShopCategoryItemBean itemBean = new ShopCategoryItemBean();
				JSONObject categorylist = categorylists.getJSONObject(i);
				itemBean.id = categorylist.getString("id");
				itemBean.name = categorylist.getString("name");
				itemBean.imgurl = categorylist.getString("imgurl");

				shopCategoryList.add(itemBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shopCategoryListBean;
	}

	@Override
	public final void onServerError(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(9, errorcode, errorDesc);
		EventBus.getDefault().post(msg);
	}

}
