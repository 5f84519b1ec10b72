/*
 * Extracts the "payurl" string from a response and posts results and errors on the default
 * EventBus under the event type kept in eventType. Each callback reads that field, so changing it
 * moves all three messages at once.
 */
package com.mireno.life.parser;

import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public final class AltPayUrlParser extends JsonResponseHandler {

	private int eventType = 78;

	@Override
	public final void onFailure(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(eventType, errorcode, errorDesc);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onSuccess(Object response) {
		ResponseMessage msg = new ResponseMessage(eventType, response);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final Object parseResponse(JSONObject response) {
		// Returns an empty string, not null, when "payurl" is missing.
		return response.optString("payurl");
	}

	@Override
	public final void onServerError(int errorcode, String errorDesc) {
		ResponseMessage msg = new ResponseMessage(eventType, errorcode, errorDesc);
		EventBus.getDefault().post(msg);
	}

}
