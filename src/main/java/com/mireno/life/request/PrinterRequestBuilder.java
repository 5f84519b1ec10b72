/*
 * Packs a printer name and a uuid into JSON, encrypts it with the app-signature key, logs it and
 * returns it as a UTF-8 byte entity for an HTTP request body.
 */
package com.mireno.life.request;

import com.mireno.frame.log.Logger;
import com.mireno.life.AppConstants;
import com.mireno.life.util.DesEncrypter;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class PrinterRequestBuilder extends BaseRequest {

	/**
	 * Returns null only when building the JSON throws JSONException. An encryption failure still
	 * yields an entity, and that entity carries the plain JSON.
	 */
	public static HttpEntity buildParams(final String printername,
			final String uuid) {
		ByteArrayEntity entity = null;
		JSONObject obj = new JSONObject();
		try {
			obj.put("printername", printername);
			obj.put("uuid", uuid);

			String strJson = obj.toString();

			// the body is encrypted with the first 8 characters of the app signature
			try {
				strJson = DesEncrypter.encryptDes(strJson,
						AppConstants.appSignature.substring(0, 8));
			} catch (Exception e) {
				e.printStackTrace();
			}

			Logger.log("send", "requestParam:" + strJson);

			byte[] body = null;
			try {
				body = strJson.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			entity = new ByteArrayEntity(body);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return entity;

	}

}
