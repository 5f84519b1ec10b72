/*
 * Parses a shop configuration response into one ActiveBean. It reads scalar URLs, a phone number
 * and limits, an optional agreement, plain string lists for delivery distances, prices and
 * shipment options, and object lists for roles, opening hours, banks and cancel-order reasons. The
 * bean, or a failure's code and message, is posted on the default EventBus under tag 13. Absent
 * keys never throw: strings become empty, numbers become 0, and each list is created only when its
 * array exists.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.ActiveBean;
import com.mireno.life.bean.BankBean;
import com.mireno.life.bean.CancelOrderReasonBean;
import com.mireno.life.bean.RoleBean;
import com.mireno.life.bean.ShopHoursBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShopActiveCallback extends JsonResponseHandler {

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(new ResponseMessage(
				13, errorCode, errorMsg));
	}

	@Override
	public final void onSuccess(Object result) {
		EventBus.getDefault().post(new ResponseMessage(13, result));
	}

	@Override
	public final Object parseResponse(JSONObject jsonObj) {
		
		ActiveBean bean=new ActiveBean();
		
		// The agreement object is optional; its URL and name are set only when it is present.
		JSONObject jo=jsonObj.optJSONObject("agreement");
		bean.shopurl=jsonObj.optString("shopurl");
		// Several keys differ from their field names: "printurl" fills printer_url,
		// "shopserviceurl" fills openHelpUrl and, below, "orderreason" fills canelOrderReasonList.
		bean.printer_url=jsonObj.optString("printurl");
		bean.openHelpUrl=jsonObj.optString("shopserviceurl");
		// The pay and draw limits are read with optInt, so missing or non-numeric values give 0.
		bean.maxPay=jsonObj.optInt("maxpay");
		bean.minPay=jsonObj.optInt("minpay");
		bean.maxDraw=jsonObj.optInt("maxdraw");
		bean.minDraw=jsonObj.optInt("mindraw");
		bean.recommendproduct=jsonObj.optInt("recommendproduct");
		bean.businessurl=jsonObj.optString("businessurl");
		bean.scanpayurl=jsonObj.optString("scanpayurl");
		bean.pointurl=jsonObj.optString("pointurl");
		
		if(jo!=null){
			bean.agreementUrl=jo.optString("url");
			bean.agreementName=jo.optString("name");
		}
		
		bean.imgserver=jsonObj.optString("imgserver");
		bean.customertel=jsonObj.optString("customertel");
		JSONArray  shopRoleArray=jsonObj.optJSONArray("shoprole");
		
		// Elements that are not objects are skipped, so roleList may be shorter than the array;
		// e.g. [{"id":"1","name":"a","isdefault":true}, 5] yields one role.
		if(shopRoleArray!=null){
			int len=shopRoleArray.length();
			bean.roleList=new ArrayList<RoleBean>();
			for(int i=0;i<len;i++){
				RoleBean item=new RoleBean();
				JSONObject temp=shopRoleArray.optJSONObject(i);
				if(temp!=null){
					item.id=temp.optString("id");
					item.name=temp.optString("name");
					// optBoolean gives false when "isdefault" is absent.
					item.isdefault=temp.optBoolean("isdefault");
					bean.roleList.add(item);
				}
			}
		}
		
		
		// disArray is reused for each later array, but each block reassigns it before its null
		// check, so an absent key cannot reuse the previous array.
		JSONArray  disArray=jsonObj.optJSONArray("deliverydistance");
		
		if(disArray!=null){
			int len=disArray.length();
			bean.deliverydistanceList=new ArrayList<String>();
			for(int i=0;i<len;i++){
				// optString turns a number into its text, e.g. 3 becomes "3", so these lists
				// always hold strings.
				String temp=disArray.optString(i);
				bean.deliverydistanceList.add(temp);
			}
		}
		
		disArray=jsonObj.optJSONArray("deliveryprice");
		
		if(disArray!=null){
			int len=disArray.length();
			bean.deliverypriceList=new ArrayList<String>();
			for(int i=0;i<len;i++){
				String temp=disArray.optString(i);
				bean.deliverypriceList.add(temp);
			}
		}
		
		disArray=jsonObj.optJSONArray("shipment");
		
		if(disArray!=null){
			int len=disArray.length();
			bean.shipmentList=new ArrayList<String>();
			for(int i=0;i<len;i++){
				String temp=disArray.optString(i);
				bean.shipmentList.add(temp);
			}
		}
		
		
		// Hours, banks and reasons follow the role pattern: non-object elements are dropped, and a
		// missing id, name or desc becomes "".
		disArray=jsonObj.optJSONArray("shophours");
		if(disArray!=null){
			int len=disArray.length();
			bean.shopHoursList=new ArrayList<ShopHoursBean>();
			for(int i=0;i<len;i++){
				ShopHoursBean item= new ShopHoursBean();
				JSONObject temp=disArray.optJSONObject(i);
				if(temp!=null){
					item.id=temp.optString("id");
					item.desc=temp.optString("desc");
					item.name=temp.optString("name");
					bean.shopHoursList.add(item);
				}
			}
		
		}
		
		disArray=jsonObj.optJSONArray("bankinfo");
		if(disArray!=null){
			int len=disArray.length();
			bean.bankList=new ArrayList<BankBean>();
			for(int i=0;i<len;i++){
				BankBean item= new BankBean();
				JSONObject temp=disArray.optJSONObject(i);
				if(temp!=null){
					item.id=temp.optString("id");
					item.name=temp.optString("name");
					bean.bankList.add(item);
				}
			}
		
		}
		
		disArray=jsonObj.optJSONArray("orderreason");
		
		if(disArray!=null){
			int len=disArray.length();
			bean.canelOrderReasonList=new ArrayList<CancelOrderReasonBean>();
			for(int i=0;i<len;i++){
				CancelOrderReasonBean item= new CancelOrderReasonBean();
				JSONObject temp=disArray.optJSONObject(i);
				if(temp!=null){
					item.id=temp.optString("id");
					item.name=temp.optString("name");
					bean.canelOrderReasonList.add(item);
				}
			}
		
		}
		
		
		// Lists whose arrays were absent keep the bean's defaults.
		return bean;
	}

	@Override
	public final void onServerError(int code, String errorStr) {
		EventBus.getDefault().post(
				new ResponseMessage(
						13, code, errorStr));
	}

}
