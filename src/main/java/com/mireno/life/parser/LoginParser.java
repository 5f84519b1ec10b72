/*
 * Maps a decrypted login reply to a UserBean with errmsg, usertoken, shopid and userrole, each
 * empty when absent. It then posts the bean, or the failure or server-error details, on the
 * default EventBus as a ResponseMessage with request type 18.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.UserBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class LoginParser extends JsonResponseHandler {

	@Override
	public final Object parseResponse(JSONObject jsonObject) {
		UserBean userBean = new UserBean();
		// errmsg is copied even though this runs only after errcode was found absent, empty or
		// "0".
		userBean.errmsg = jsonObject.optString("errmsg");
		userBean.usertoken = jsonObject.optString("usertoken");
		userBean.shopid = jsonObject.optString("shopid");
		userBean.userrole = jsonObject.optString("userrole");
		return userBean;
	}

	@Override
	public final void onSuccess(Object resultObject) {
		EventBus.getDefault().post(
				new ResponseMessage(18, resultObject));
	}

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(
				new ResponseMessage(18, errorCode, errorMsg));
	}

	@Override
	public final void onServerError(int errcode, String errmsg) {
		EventBus.getDefault().post(
				new ResponseMessage(18, errcode, errmsg));
	}

}
