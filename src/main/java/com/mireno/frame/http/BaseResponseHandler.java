package com.mireno.frame.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reads the HTTP body as a JSON object and hands it to handleResponse; a body that is no JSON
 * object arrives as null. A failed request (no connection, or a status other than 2xx) goes to
 * onNetworkError with its status, 0 when there was no answer.
 */
public abstract class BaseResponseHandler extends AsyncHttpResponseHandler implements ResponseHandler {

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		JSONObject response = null;
		try {
			response = new JSONObject(new String(responseBody, getCharset()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		handleResponse(response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		onNetworkError(statusCode);
	}
}
