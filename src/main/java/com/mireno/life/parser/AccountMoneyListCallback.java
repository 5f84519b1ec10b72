/*
 * Parses an income list response into a list of AccountMoneyBean and posts every outcome on the
 * default EventBus under tag 5: the parsed list, or the error code and message of a failed or
 * server-rejected call.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.AccountMoneyBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountMoneyListCallback extends JsonResponseHandler {

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(
				new ResponseMessage(5,
						errorCode, errorMsg));

	}

	@Override
	public final void onSuccess(Object result) {
		EventBus.getDefault().post(
				new ResponseMessage(5,
						result));
	}

	@Override
	public final Object parseResponse(JSONObject jsonObj) {
		// This list is returned even when "incomelist" is absent, so callers get an empty list,
		// never null.
		List<AccountMoneyBean> temps = new ArrayList<AccountMoneyBean>();
		JSONArray jo;
		try {
			if (jsonObj.has("incomelist")) {
				jo = jsonObj.getJSONArray("incomelist");
				// The totals sit at the top level and are copied onto every entry; e.g. three
				// incomes with "totalcount":3 give three beans, each holding 3.
				int totalcount=jsonObj.optInt("totalcount");
				String totalincome=jsonObj.optString("totalincome");
				// getString and getInt throw on a missing key, and the catch then returns only the
				// entries built before the bad element.
				for (int i = 0; i < jo.length(); i++) {
					AccountMoneyBean pj = new AccountMoneyBean();
					JSONObject asd = (JSONObject) jo.get(i);
					pj.name = asd.getString("name");
					pj.price = asd.getString("price");
					pj.time = asd.getString("time");
					pj.show = asd.getInt("show");
					pj.totalincome=totalincome;
					pj.totalcount=totalcount;
					temps.add(pj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return temps;
	}

	@Override
	public final void onServerError(int code, String errorStr) {
		EventBus.getDefault().post(
				new ResponseMessage(5,
						code, errorStr));
	}

}
