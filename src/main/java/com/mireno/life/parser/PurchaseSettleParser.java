/*
 * Parses the content of a settlement response into a PurchaseSettleBean. This covers the shop,
 * price, balance and points fields, the offered payment types, and the cart grouped by supplier
 * with each group's products. Each outcome is posted as a ResponseMessage with id 67 on the
 * default EventBus.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.PayTypeBean;
import com.mireno.life.bean.PurchaseSettleBean;
import com.mireno.life.bean.PurchaseSettleOrderBean;
import com.mireno.life.bean.PurchaseSettleOrderBeanBase;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PurchaseSettleParser extends JsonResponseHandler {

	@Override
	public final void onFailure(int statusCode, String message) {
		ResponseMessage msg = new ResponseMessage(67, statusCode, message);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onSuccess(Object obj) {
		ResponseMessage msg = new ResponseMessage(67, obj);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final Object parseResponse(JSONObject json) {
		PurchaseSettleBean bean = new PurchaseSettleBean();
		// Assumes content is present, since it is dereferenced without a null check. Prices,
		// balance and pointscash stay strings, while points is an int defaulting to 0.
		JSONObject object = json.optJSONObject("content");
		bean.setSupplymobile(object.optString("supplymobile"));
		bean.setShopname(object.optString("shopname"));
		bean.setShopaddress(object.optString("shopaddress"));
		bean.setMobile(object.optString("mobile"));
		bean.setProductprice(object.optString("productprice"));
		bean.setShipment(object.optString("shipment"));
		bean.setBalance(object.optString("balance"));
		bean.setWarning(object.optString("warning"));
		bean.setPoints(object.optInt("points"));
		bean.setPointscash(object.optString("pointscash"));
		
		ArrayList<PayTypeBean> paymenttype = new ArrayList<PayTypeBean>();
		
		JSONArray paymenttypearray = object.optJSONArray("paymenttype");
		if (paymenttypearray != null){
			int len = paymenttypearray.length();
			for (int i = 0; i < len; i ++){
				PayTypeBean ptbean = new PayTypeBean();
				JSONObject obj = paymenttypearray.optJSONObject(i);
				if (obj != null){
					// The id arrives as an int and is stored as text, so 3 becomes "3" and a
					// missing id becomes "0". balacepay and usepoint stay ints and are 0 when
					// missing.
					ptbean.id = "" + obj.optInt("id");
					ptbean.name = obj.optString("name");
					ptbean.balacepay = obj.optInt("balacepay");
					ptbean.usepoint = obj.optInt("usepoint");
					
					paymenttype.add(ptbean);
				}
			}
		}
		// The payment list is set only after filling and is empty when the array is absent or
		// holds no objects.
		bean.setPaymenttype(paymenttype);
		
		ArrayList<PurchaseSettleOrderBeanBase> productcart = new ArrayList<PurchaseSettleOrderBeanBase>();
		// The cart is attached before it is filled, so the bean always holds it, even when
		// productcart is missing.
		bean.setProductcart(productcart);
		JSONArray productcartarray = object.optJSONArray("productcart");
		if (productcartarray != null){
			int len = productcartarray.length();
			
			for (int i = 0; i < len; i ++){
				PurchaseSettleOrderBeanBase base = new PurchaseSettleOrderBeanBase();
				JSONObject obj = productcartarray.optJSONObject(i);
				if (obj != null){
					base.setSupplyid(obj.optString("supplyid"));
					// Here the supplier alias is read from alias, whereas
					// PurchaseOrderDetailParser reads supplyalias.
					base.setAlias(obj.optString("alias"));
					base.setDeliveryprice(obj.optString("deliveryprice"));
					base.setFreeshipment(obj.optString("freeshipment"));
					base.setShipment(obj.optString("shipment"));
					
					ArrayList<PurchaseSettleOrderBean> productlist = new ArrayList<PurchaseSettleOrderBean>();
					JSONArray productlistarray = obj.optJSONArray("productlist");
					if (productlistarray != null){
						int le = productlistarray.length();
						for (int j = 0; j < le; j ++){
							PurchaseSettleOrderBean posb = new PurchaseSettleOrderBean();
							JSONObject po = productlistarray.optJSONObject(j);
							if (po != null){
								// Only id, name, price and amount are filled for cart products,
								// and other PurchaseSettleOrderBean fields such as stock or dates
								// are not set here. price is NaN when missing.
								posb.setProductid(po.optString("productid"));
								posb.setName(po.optString("name"));
								posb.setPrice(po.optDouble("price"));
								posb.setAmout(po.optInt("amout"));
								
								productlist.add(posb);
							}
						}
						
						
					}
					// Each group is given a list, which is empty when productlist is absent or
					// holds no objects.
					base.setProductlist(productlist);
					productcart.add(base);
				}
			}
		}
		
		return bean;
	}

	@Override
	public final void onServerError(int statusCode, String message) {
		ResponseMessage msg = new ResponseMessage(67, statusCode, message);
		EventBus.getDefault().post(msg);
	}

}
