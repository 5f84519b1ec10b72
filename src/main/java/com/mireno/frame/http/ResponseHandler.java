package com.mireno.frame.http;

import com.loopj.android.http.ResponseHandlerInterface;

import org.json.JSONObject;

/**
 * Handler that HttpUtil posts with: a loopj response handler that receives the reply body as a
 * JSON object, or the HTTP status when the request failed.
 */
public interface ResponseHandler extends ResponseHandlerInterface {

	void handleResponse(JSONObject response);

	void onNetworkError(int statusCode);
}
