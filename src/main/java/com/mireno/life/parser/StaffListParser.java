/*
 * Turns the "assistantlist" array of a decrypted reply into a StaffListBean holding one StaffBean
 * per element. Each StaffBean gets id, mobile, name, role, rolename, password and state. The
 * result, or the failure or server-error details, is posted on the default EventBus as a
 * ResponseMessage with request type 32.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.StaffBean;
import com.mireno.life.bean.StaffListBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StaffListParser extends JsonResponseHandler {

	@Override
	public final Object parseResponse(JSONObject jsonObject) {
		StaffListBean staffListBean = new StaffListBean();
		ArrayList<StaffBean> identificationBeans = new ArrayList<>();
		// Despite its name, the staffListBean field holds the list itself. It is attached before
		// filling, so a reply without "assistantlist" yields an empty list.
		staffListBean.staffListBean = identificationBeans;
		JSONArray jsonArray = jsonObject.optJSONArray("assistantlist");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element becomes one StaffBean, in array order. Every field re-reads the
				// i-th element with optJSONObject(i), and missing keys become empty strings.
				StaffBean staffBean = new StaffBean();
				staffBean.id = jsonArray.optJSONObject(i).optString("id");
				staffBean.mobile = jsonArray.optJSONObject(i).optString(
						"mobile");
				staffBean.name = jsonArray.optJSONObject(i).optString("name");
				staffBean.role = jsonArray.optJSONObject(i).optString("role");
				staffBean.rolename = jsonArray.optJSONObject(i).optString(
						"rolename");
				// The password value from the reply is copied into the bean as a plain string.
				staffBean.password = jsonArray.optJSONObject(i).optString(
						"password");
				staffBean.state = jsonArray.optJSONObject(i).optString("state");
				identificationBeans.add(staffBean);
			}

		}
		return staffListBean;
	}

	@Override
	public final void onSuccess(Object resultObject) {
		EventBus.getDefault().post(
				new ResponseMessage(32,
						resultObject));
	}

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(
				new ResponseMessage(32,
						errorCode, errorMsg));
	}

	@Override
	public final void onServerError(int errcode, String errmsg) {
		EventBus.getDefault().post(
				new ResponseMessage(32,
						errcode, errmsg));
	}

}
