/*
 * Builds a ShopOperateBean from a decrypted reply: balance, income, product counts, ranking,
 * orders, customers, pending orders and points, plus a list of recent customers. The result, or
 * the failure or server-error details, is posted on the default EventBus as a ResponseMessage with
 * request type 7.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.CustomerBean;
import com.mireno.life.bean.ShopOperateBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShopOperateParser extends JsonResponseHandler {

	@Override
	public final Object parseResponse(JSONObject jsonObject) {
		ShopOperateBean operateBean = new ShopOperateBean();
		operateBean.balance =  jsonObject.optString("balance");
		operateBean.totalIncome =  jsonObject.optString("totalincome");
		operateBean.lastIncome =  jsonObject.optString("lastincome");
		operateBean.productCount =  jsonObject.optString("productcount");
		operateBean.recommendProductCount =  jsonObject.optString("recommendproductcount");
		operateBean.ranking =  jsonObject.optString("ranking");
		operateBean.orders =  jsonObject.optString("orders");
		operateBean.newcustomer =  jsonObject.optString("newcustomer");
		// The JSON key "pendingorder" fills the field peddingOrders; the names differ on purpose
		// of nothing shown, so keep both as they are when editing.
		operateBean.peddingOrders =  jsonObject.optString("pendingorder");
		operateBean.points =  jsonObject.optString("points");
		ArrayList<CustomerBean> customerList = new ArrayList<>();
		// The list is attached before filling, so customerList is empty, never absent, when
		// "lastcustomer" is missing.
		operateBean.customerList = customerList;
		JSONArray array = jsonObject.optJSONArray("lastcustomer");
		if (array != null) {
			int len = array.length();
			for (int i = 0; i < len; ++i) {
				JSONObject obj = array.optJSONObject(i);
				// Non-object entries are skipped, so [obj, null, obj] yields two customers.
				if (obj != null) {
					CustomerBean customerBean = new CustomerBean();
					customerBean.headimgurl = obj.optString("headimgurl");
					// The JSON key "name" fills the bean field nickname.
					customerBean.nickname = obj.optString("name");
					customerList.add(customerBean);
		        }
		    }
		}
		return operateBean;
	}

	@Override
	public final void onSuccess(Object resultObject) {
		EventBus.getDefault().post(
				new ResponseMessage(7, resultObject));
	}

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(new ResponseMessage(7, errorCode,
				errorMsg));
	}

	@Override
	public final void onServerError(int errcode, String errmsg) {
		EventBus.getDefault().post(new ResponseMessage(7, errcode,
				errmsg));
	}

}
