package com.mireno.frame.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.mireno.frame.http.ResponseHandler;

import org.apache.http.HttpEntity;

/**
 * The one loopj AsyncHttpClient of the app. prepare() makes the client on first use; the replies
 * reach each handler on the thread that created the handler.
 */
public final class HttpUtil {
	private static HttpUtil instance;
	private AsyncHttpClient client;

	private HttpUtil() {
	}

	public static HttpUtil getInstance() {
		if (instance == null) {
			instance = new HttpUtil();
		}
		return instance;
	}

	public void prepare() {
		if (client == null) {
			client = new AsyncHttpClient();
		}
	}

	public void postParams(String url, RequestParams params, ResponseHandler handler) {
		client.post(url, params, handler);
	}

	public void postEntity(Context context, String url, HttpEntity entity, String contentType, ResponseHandler handler) {
		client.post(context, url, entity, contentType, handler);
	}
}
