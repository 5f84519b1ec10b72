/*
 * Builds a CashRecordListBean from a withdrawal-record response and posts it, or the error, under
 * tag 36 on the default EventBus. The bean holds the total count, the bound account's nickname and
 * avatar URL, a bind URL and one CashRecordBean per "drawlist" entry.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.CashRecordBean;
import com.mireno.life.bean.CashRecordListBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CashRecordListCallback extends JsonResponseHandler {

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(new ResponseMessage(
				36, errorCode, errorMsg));
	}

	@Override
	public final void onSuccess(Object result) {
		EventBus.getDefault().post(new ResponseMessage(
				36,
				result));
	}

	@Override
	public final Object parseResponse(JSONObject jsonObj) {
		CashRecordListBean bean = new CashRecordListBean();
		bean.totalcount=jsonObj.optString("totalcount");
 		// "cashaccount" is optional; when it is absent, nickname and headimgurl keep the bean's
 		// defaults.
 		JSONObject jo=jsonObj.optJSONObject("cashaccount");
		if(jo!=null){
			bean.nickname=jo.optString("nickname");
			bean.headimgurl=jo.optString("headimgurl");
		}
		bean.bindurl=jsonObj.optString("bindurl");
 		
		JSONArray auth = jsonObj.optJSONArray("drawlist");
		// The list is created before the null check, so it is empty, not unassigned, when
		// "drawlist" is missing.
		bean.cashRecordList=new ArrayList<CashRecordBean>();
		if (auth != null) {
			for (int i = 0; i < auth.length(); i++) {
				CashRecordBean obj=new	CashRecordBean();
				// Each field reads the element afresh, and missing keys give empty strings; e.g.
				// {"price":"9.5"} yields status "", price "9.5" and time "".
				obj.status=auth.optJSONObject(i).optString("status");
				obj.price=auth.optJSONObject(i).optString("price");
				obj.time=auth.optJSONObject(i).optString("time");
				bean.cashRecordList.add(obj);
			}
		}
		return bean;
	}

	@Override
	public final void onServerError(int code, String errorStr) {
		EventBus.getDefault().post(
				new ResponseMessage(36,
						code, errorStr));
	}

}
