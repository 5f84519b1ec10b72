/*
 * Base class for every response parser. handleResponse decrypts the reply's "result" field, parses
 * the text as JSON, reads errcode and routes the reply to one of the hooks that subclasses
 * implement. On success, parseResponse builds a result object from the decrypted JSON and
 * onSuccess receives it. A null reply, unparseable text or a network error goes to onFailure, and
 * a nonzero errcode goes to onServerError.
 */
package com.mireno.life.parser;

import com.mireno.frame.http.BaseResponseHandler;
import com.mireno.life.AppConstants;
import com.mireno.life.event.LabelHolder;
import com.mireno.life.util.Base64Codec;

import de.greenrobot.event.EventBus;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseHandler extends BaseResponseHandler {
	
    @Override
	public final void handleResponse(JSONObject jsonObject) {
		if (jsonObject != null) {
			String jsonString = jsonObject.optString("result");
			try {
				// The result is DES/CBC encrypted: the key is the first 8 chars of the app signature,
				// the IV is the first 8 chars of the reversed signature.
				String sign = AppConstants.appSignature.substring(0, 8);
				String reversesign = new StringBuilder(
						AppConstants.appSignature).reverse().toString();
				byte[] signByte = new byte[] {
						(byte) reversesign.charAt(0),
						(byte) reversesign.charAt(1),
						(byte) reversesign.charAt(2),
						(byte) reversesign.charAt(3),
						(byte) reversesign.charAt(4),
						(byte) reversesign.charAt(5),
						(byte) reversesign.charAt(6),
						(byte) reversesign.charAt(7) };
				byte[] success = Base64Codec.decode(jsonString);
				IvParameterSpec iv = new IvParameterSpec(signByte);
				SecretKeySpec skeySpec = new SecretKeySpec(sign.getBytes(),
						"DES");
				Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
				byte[] successByte = cipher.doFinal(success);
				// new String here, and sign.getBytes for the key, use the platform default
				// charset.
				jsonString = new String(successByte);
			} catch (Exception e1) {
				// If decoding or decryption throws, jsonString keeps the raw "result" text, and
				// the step below parses that instead.
				e1.printStackTrace();
			}

			try {
				JSONObject json = new JSONObject(jsonString);
				String errorcode = json.optString("errcode");
				// An absent, empty or "0" errcode counts as success. For example, errcode "12"
				// with errmsg "x" instead calls onServerError(12, "x").
				if (errorcode == null || errorcode.length() == 0 || "0".equals(errorcode)) {
					onSuccess(parseResponse(json));
				} else {
					String errorMsg = json.optString("errmsg");
					onServerError(Integer.parseInt(errorcode), errorMsg);
					// After the server-error callback, the raw errcode string is also posted on
					// the EventBus as a LabelHolder.
					LabelHolder labelHolder = new LabelHolder();
					labelHolder.label = errorcode;
					EventBus.getDefault().post(labelHolder);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Text that is not valid JSON ends up here and is reported with code -1 and the
				// exception message.
				onFailure(-1, e.getMessage());
			}
		} else {
			onFailure(-1, "网络异常");
		}
	}


	public abstract Object parseResponse(JSONObject jsonObject);

	public abstract void onSuccess(Object resultObject);

	@Override
	public final void onNetworkError(int statusCode) {
		String reason = "网络异常";
		// Network errors reuse onFailure, passing the status code through with the same fixed
		// network-error message used for a null reply.
		onFailure(statusCode, reason);
	}

	/**
	 * Request failure
	 */
	public abstract void onFailure(int errorCode, String errorMsg);

	/**
	 * Server failure
	 */
	public abstract void onServerError(int errcode, String errmsg);
}
