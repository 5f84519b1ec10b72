/*
 * Parses the "content" array of a decrypted reply into a list of StoreHouseCategoryBean objects.
 * Each bean holds sid, categoryname, alias, deliveryprice, shipment and freeshipment. The list, or
 * the failure or server-error details, is posted on the default EventBus as a ResponseMessage with
 * request type 58.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.StoreHouseCategoryBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StoreHouseCategoryParser extends JsonResponseHandler {

	@Override
	public final Object parseResponse(JSONObject jsonObject) {
		// The result is a bare ArrayList, not a wrapper bean, so subscribers receive the list
		// itself. It is empty when "content" is absent.
		ArrayList<StoreHouseCategoryBean> storeHouseCategories = new ArrayList<>();
		JSONArray array = jsonObject.optJSONArray("content");
		if (array != null) {
			int len = array.length();
			for (int i = 0; i < len; ++i) {
				StoreHouseCategoryBean storeHouseCategoryBean = new StoreHouseCategoryBean();
		        JSONObject obj = array.optJSONObject(i);
		        // Non-object entries are skipped, so the list keeps array order but may be shorter
		        // than the array.
		        if (obj != null) {
		        	storeHouseCategoryBean.sid = obj.optString("sid");
		        	storeHouseCategoryBean.categoryname = obj.optString("categoryname");
		        	storeHouseCategoryBean.alias = obj.optString("alias");
		        	storeHouseCategoryBean.deliveryprice = obj.optString("deliveryprice");
		        	storeHouseCategoryBean.shipment = obj.optString("shipment");
		        	storeHouseCategoryBean.freeshipment = obj.optString("freeshipment");
		        	storeHouseCategories.add(storeHouseCategoryBean);
		        }
		    }
		}
		return storeHouseCategories;
	}

	@Override
	public final void onSuccess(Object resultObject) {
		EventBus.getDefault().post(
				new ResponseMessage(58,
						resultObject));
	}

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(
				new ResponseMessage(58,
						errorCode, errorMsg));
	}

	@Override
	public final void onServerError(int errcode, String errmsg) {
		EventBus.getDefault().post(
				new ResponseMessage(58,
						errcode, errmsg));
	}

}
