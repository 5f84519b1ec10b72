/*
 * Parses the content of an order-detail response into a PurchaseOrderDetailBean. Order, shop and
 * payment fields come first, then a two-level list of supplier groups, each holding the
 * PurchaseSettleOrderBean products from that supplier. Each outcome is posted as a ResponseMessage
 * with id 69 on the default EventBus, and the groups reuse the bean types PurchaseSettleParser
 * builds.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.PurchaseOrderDetailBean;
import com.mireno.life.bean.PurchaseSettleOrderBean;
import com.mireno.life.bean.PurchaseSettleOrderBeanBase;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PurchaseOrderDetailParser extends JsonResponseHandler {

	@Override
	public final void onFailure(int statusCode, String message) {
		ResponseMessage msg = new ResponseMessage(69, statusCode, message);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onSuccess(Object obj) {
		ResponseMessage msg = new ResponseMessage(69, obj);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final Object parseResponse(JSONObject json) {
		PurchaseOrderDetailBean bean = new PurchaseOrderDetailBean();
		// Assumes content is present, since it is dereferenced without a null check.
		JSONObject content = json.optJSONObject("content");
		bean.supplymobile = content.optString("supplymobile");
		bean.orderid = content.optInt("orderid");
		bean.orderno = content.optString("orderno");
		bean.shopname = content.optString("shopname");
		bean.shopaddress = content.optString("shopaddress");
		bean.shopmobile = content.optString("shopmobile");
		bean.paymenttype = content.optInt("paymenttype");
		bean.paymenttypename = content.optString("paymenttypename");
		// Money fields are read as doubles and turned into text, so 12.5 gives "12.5", 12 gives
		// "12.0" and a missing value gives "NaN". payprice is stored as price.
		bean.price = content.optDouble("payprice") + "";
		bean.shipment = content.optString("shipment");
		bean.productprice = content.optDouble("productprice") + "";
		bean.balanceprice = content.optDouble("balanceprice") + "";
		bean.status = content.optInt("status");
		bean.statusname = content.optString("statusname");
		bean.ordertime = content.optString("ordertime");
		bean.paystatus = content.optInt("paystatus");
		bean.pointdiscount = content.optString("pointdiscount");
		
		ArrayList<PurchaseSettleOrderBeanBase> supplyproductlist = new ArrayList<PurchaseSettleOrderBeanBase>();
		// The list is attached before it is filled, so the bean always holds a list, which is
		// empty when supplyproduct is absent.
		bean .supplyproduct = supplyproductlist;
		JSONArray supplyproductarray = content.optJSONArray("supplyproduct");
		if (supplyproductarray != null){
			int len = supplyproductarray.length();
			for (int i = 0; i < len; i ++){
				PurchaseSettleOrderBeanBase base = new PurchaseSettleOrderBeanBase();
				JSONObject jsonbase = supplyproductarray.optJSONObject(i);
				if (jsonbase != null){
					base.setSupplyid(jsonbase.optString("supplyid"));
					// Key names differ from PurchaseSettleParser: here the alias comes from
					// supplyalias and, below, the product name comes from productname.
					base.setAlias(jsonbase.optString("supplyalias"));
					base.setDeliveryprice(jsonbase.optString("deliveryprice"));
					base.setFreeshipment(jsonbase.optString("freeshipment"));
					base.setShipment(jsonbase.optString("shipment"));
					
					ArrayList<PurchaseSettleOrderBean> productlist = new ArrayList<PurchaseSettleOrderBean>();
					JSONArray productlistarray = jsonbase.optJSONArray("productlist");
					if (productlistarray != null){
						int l = productlistarray.length();
						for (int j = 0; j < l; j ++){
							PurchaseSettleOrderBean posb = new PurchaseSettleOrderBean();
							JSONObject data = productlistarray.optJSONObject(j);
							// Entries that are not objects are skipped at both levels, and a group
							// without a productlist array still gets an empty list.
							if (data != null){
								posb.setProductid(data.optString("productid"));
								posb.setName(data.optString("productname"));
								// price and oprice are doubles that are NaN when missing, and
								// amount is an int defaulting to 0, while stock, limits and dates
								// stay strings.
								posb.setPrice(data.optDouble("price"));
								posb.setAmout(data.optInt("amount"));
								posb.setModel(data.optString("model"));
								posb.setImgurl(data.optString("imgurl"));
								posb.setOprice(data.optDouble("oprice"));
								posb.setStock(data.optString("stock"));
								posb.setMinamount(data.optString("minamount"));
								posb.setLimitamount(data.optString("limitamount"));
								posb.setStartdate(data.optString("startdate"));
								posb.setEnddate(data.optString("enddate"));
								posb.setExpirydate(data.optString("expirydate"));
								productlist.add(posb);
							}
						}
					}
					base.setProductlist(productlist);
					supplyproductlist.add(base);
				}
			}
		}
		
		return bean;
	}

	@Override
	public final void onServerError(int statusCode, String message) {
		ResponseMessage msg = new ResponseMessage(69, statusCode, message);
		EventBus.getDefault().post(msg);
	}

}
