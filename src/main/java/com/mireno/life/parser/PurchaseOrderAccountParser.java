/*
 * Reads an order-account response straight from the top-level object, not from a content wrapper.
 * The result is a PurchaseOrderAccountBean holding shop details, a product cart of PurchaseOrder
 * entries and the offered PayTypeBean payment types. Each outcome is posted as a ResponseMessage
 * with id 55 on the default EventBus.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.PayTypeBean;
import com.mireno.life.bean.PurchaseOrder;
import com.mireno.life.bean.PurchaseOrderAccountBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PurchaseOrderAccountParser extends JsonResponseHandler {

	@Override
	public final void onFailure(int statusCode, String message) {
		ResponseMessage msg = new ResponseMessage(55, statusCode, message);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onSuccess(Object obj) {
		ResponseMessage msg = new ResponseMessage(55, obj);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final Object parseResponse(JSONObject json) {
		PurchaseOrderAccountBean bean = new PurchaseOrderAccountBean();
		bean.name = json.optString("name");
		// Several fields are stored under other names: totalprice goes to price and mobile goes to
		// shopmobile.
		bean.price = json.optString("totalprice");
		bean.productid = json.optString("productid");
		bean.shopaddress = json.optString("shopaddress");
		bean.shopmobile = json.optString("mobile");
		bean.shopname = json.optString("shopname");
		
		List<PurchaseOrder> list = new ArrayList<PurchaseOrder>();
		JSONArray productcart = json.optJSONArray("productcart");
		// Both lists are always set and are empty when their array is missing. Elements that are
		// not objects are skipped, so counts can fall below the array length.
		if (productcart != null){
			int len = productcart.length();
			for (int i = 0; i < len; i ++){
				PurchaseOrder order = new PurchaseOrder();
				JSONObject ele = productcart.optJSONObject(i);
				if (ele != null){
					order.productid = ele.optString("productid");
					order.name = ele.optString("name");
					order.price = ele.optString("price");
					// Every cart value, price and amount included, stays a string as sent.
					order.amount = ele.optString("amout");
					list.add(order);
				}
			}
		}
		
		bean.productcart = list;
		
		List<PayTypeBean> paytypelist = new ArrayList<PayTypeBean>();
		JSONArray paymenttype = json.optJSONArray("paymenttype");
		if (paymenttype != null){
			int len = paymenttype.length();
			for (int i = 0; i < len; i ++){
				PayTypeBean typebean = new PayTypeBean();
				JSONObject ele = paymenttype.optJSONObject(i);
				if (ele != null){
					// The payment type id is kept as a string here, unlike PurchaseSettleParser,
					// which converts it from an int.
					typebean.id = ele.optString("id");
					typebean.name = ele.optString("name");
					
					paytypelist.add(typebean);
				}
			}
		}
		
		bean.payTypeList = paytypelist;
		
		return bean;
	}

	@Override
	public final void onServerError(int statusCode, String message) {
		ResponseMessage msg = new ResponseMessage(55, statusCode, message);
		EventBus.getDefault().post(msg);
	}

}
