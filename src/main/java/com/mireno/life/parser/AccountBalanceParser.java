/*
 * Turns a balance-list JSON response into a list of AccountMoneyBean and reports outcomes on the
 * default EventBus. parseResponse builds the list. onSuccess posts whatever object it receives,
 * and onFailure and onServerError post the error code and description. All three callbacks use
 * event type 4, so a subscriber sees a single message type for this parser.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.AccountMoneyBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AccountBalanceParser extends JsonResponseHandler {

	@Override
	public final void onFailure(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(4, errorcode, errorDesc);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onSuccess(Object response) {
		ResponseMessage msg = new ResponseMessage(4, response);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final Object parseResponse(JSONObject response) {
		List<AccountMoneyBean> list = new ArrayList<AccountMoneyBean>();
		// Without a "balancelist" key, or when that key is not an array, the result is an empty
		// list rather than null.
		if (response.has("balancelist")) {
			JSONArray balancelist = response.optJSONArray("balancelist");
			if (balancelist == null) return list;
			// Read once and copied into every item: three entries with totalcount 10 give three
			// beans that each hold 10, and a missing count gives 0.
			int totalcount = response.optInt("totalcount");
			for (int i = 0; i < balancelist.length(); i++) {
				AccountMoneyBean accountMoneyBean = new AccountMoneyBean();
				JSONObject json = balancelist.optJSONObject(i);
				accountMoneyBean.name = json.optString("name");
				accountMoneyBean.price = json.optString("price");
				accountMoneyBean.time = json.optString("time");
				accountMoneyBean.balance = json.optString("balance");
				accountMoneyBean.show = json.optInt("show");
				accountMoneyBean.totalcount = totalcount;
				list.add(accountMoneyBean);
			}
		}

		return list;
	}

	@Override
	public final void onServerError(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(4, errorcode, errorDesc);
		EventBus.getDefault().post(msg);
	}

}
