/*
 * Builds a ShopPointsBean from a decrypted reply: totalcount, points and one ShopPointsDataBean
 * per entry in "pointlist". The bean is posted, or failure details are, on the default EventBus as
 * a ResponseMessage with request type 80.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.ShopPointsBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShopPointsParser extends JsonResponseHandler {

	@Override
	public final Object parseResponse(JSONObject jsonObject) {
		ShopPointsBean shopPointsBean = new ShopPointsBean();
		shopPointsBean.totalcount = jsonObject.optString("totalcount");
		shopPointsBean.points = jsonObject.optString("points");
		try {
			// getJSONArray throws when "pointlist" is absent or is not an array. The catch below
			// then still returns the bean, with only totalcount and points filled.
			JSONArray jsonArray = jsonObject.getJSONArray("pointlist");
			for (int i = 0; i < jsonArray.length(); i++) {
				// ShopPointsDataBean is an inner class, so each entry is created through the outer
				// bean instance.
				ShopPointsBean.ShopPointsDataBean pointsDataBean = shopPointsBean.new ShopPointsDataBean();
				// getJSONObject throws on a non-object entry, which ends the loop early. Entries
				// added before it are kept, so [a, 5, b] keeps only a.
				JSONObject jsonObject1 = jsonArray.getJSONObject(i);
				pointsDataBean.point = jsonObject1.optString("point");
				pointsDataBean.pointtype = jsonObject1.optString("pointtype");
				pointsDataBean.pointtime = jsonObject1.optString("pointtime");
				pointsDataBean.pointname = jsonObject1.optString("pointname");
				shopPointsBean.shopPointsDataBeans.add(pointsDataBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return shopPointsBean;
	}

	@Override
	public final void onSuccess(Object resultObject) {
		EventBus.getDefault().post(
				new ResponseMessage(80,
						resultObject));
	}

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(
				new ResponseMessage(80,
						errorCode, errorMsg));
	}

	@Override
	public final void onServerError(int errcode, String errmsg) {
		EventBus.getDefault().post(
				new ResponseMessage(80,
						errcode, errmsg));
	}

}
