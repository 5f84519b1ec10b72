/*
 * Reads update information from a decrypted reply into an UpdateBean: updatetype, whether to
 * update, version, description and download url. The bean, or the failure or server-error details,
 * is posted on the default EventBus as a ResponseMessage with request type 68.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.UpdateBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class UpdateParser extends JsonResponseHandler {

	@Override
	public final Object parseResponse(JSONObject jsonObject) {
		UpdateBean updateBean = new UpdateBean();
		// optInt yields 0 and optBoolean yields false when the key is absent or cannot be
		// converted, so a reply without them reads as no update, with type 0.
		updateBean.updatetype = jsonObject.optInt("updatetype");
		updateBean.update = jsonObject.optBoolean("update");
		updateBean.version = jsonObject.optString("version");
		updateBean.desc = jsonObject.optString("desc");
		updateBean.url = jsonObject.optString("url");
		return updateBean;
	}

	@Override
	public final void onSuccess(Object resultObject) {
		EventBus.getDefault().post(
				new ResponseMessage(68, resultObject));
	}

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		EventBus.getDefault().post(
				new ResponseMessage(68, errorCode, errorMsg));
	}

	@Override
	public final void onServerError(int errcode, String errmsg) {
		EventBus.getDefault().post(
				new ResponseMessage(68, errcode, errmsg));
	}

}
