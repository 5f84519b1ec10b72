/*
 * Turns caller-supplied strings into request payloads. Most static methods follow one pipeline:
 * put the arguments under fixed JSON keys, serialize, DES-encrypt with the first eight characters
 * of AppConstants.appSignature as the key, log the result, encode it as UTF-8 and wrap it in a
 * ByteArrayEntity. encodeRequestBody runs the back half of that pipeline on a JSON string the
 * caller already built. The one instance method instead fills multipart RequestParams with a file.
 * The static methods share no state beyond reading appSignature; if it is shorter than eight
 * characters, the substring exception is swallowed and plain JSON is sent.
 */
package com.mireno.life.request;

import com.loopj.android.http.RequestParams;
import com.mireno.frame.log.Logger;
import com.mireno.life.AppConstants;
import com.mireno.life.util.DesEncrypter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductRequestBuilder extends BaseRequest {

	/**
	 * Fills the params field, which this class does not declare, and returns that same field
	 * object rather than a new one. The keys differ from the argument names: type goes out as
	 * "categoryid" and quantity as "stock".
	 */
	public RequestParams createProductUploadParams(final String name,
			final String price, final String type, final String quantity,
			final String barcode, final String filePath) {
		params.put("name", name);
		params.put("price", price);
		params.put("categoryid", type);
		params.put("stock", quantity);
		params.put("barcode", barcode);
		try {
			// If the file cannot be opened, the catch drops only the image part. The text fields
			// put above are already in params and are still returned.
			params.put("img", new File(filePath), "multipart/form-data");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Returns null, so a caller gets no request body at all.
	 */
	public static HttpEntity emptyResponseEntity() {
		return null;
	}

	public static HttpEntity searchProducts(final String keyword,
			final String pageIndex, final String pageSize) {
		ByteArrayEntity entity = null;
		JSONObject obj = new JSONObject();
		// A null argument leaves its key out of the JSON object instead of sending a null value.
		try {
			obj.put("keyword", keyword);
			obj.put("pagesize", pageSize);
			obj.put("pageindex", pageIndex);

			String strJson = obj.toString();

			// If encryption throws, the exception is only printed and strJson keeps the plain
			// JSON, so the request still goes out unencrypted.
			try {
				strJson = DesEncrypter.encryptDes(strJson,
						AppConstants.appSignature.substring(0, 8));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Logs the string after the encryption attempt, so the log normally holds ciphertext
			// rather than the readable parameters.
			Logger.log("send", "requestParam:" + strJson);

			byte[] body = null;
			try {
				// UTF-8 is a charset every Java runtime must support, so this catch does not fire
				// in practice and body gets set.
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

	public static HttpEntity searchProductsBySupplier(final String keyword,
			final String pageIndex, final String pageSize,
			final String supplyId) {
		ByteArrayEntity entity = null;
		JSONObject obj = new JSONObject();
		try {
			// Unlike searchProducts, the keyword is sent under "productname". The supplier key
			// here is "supplyId" with a capital I, whereas listProductsBySupplier and
			// listProductsBySupply send "supplyid"; the server sees each key exactly as written.
			obj.put("productname", keyword);
			obj.put("pagesize", pageSize);
			obj.put("pageindex", pageIndex);
			obj.put("supplyId", supplyId);

			String strJson = obj.toString();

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

	/**
	 * Takes pageSize before pageIndex, the reverse of searchProducts. Swapping the two arguments
	 * at a call site silently swaps the paging values with no error.
	 */
	public static HttpEntity searchProductsByCategoryAndCode(final String typeId,
			final String keyword, final String barcode, final String pageSize,
			final String pageIndex) {
		ByteArrayEntity entity = null;
		JSONObject obj = new JSONObject();
		try {
			// The barcode argument goes out under the key "code", while getProductByBarcode sends
			// it under "barcode".
			obj.put("categoryid", typeId);
			obj.put("keyword", keyword);
			obj.put("code", barcode);
			obj.put("pagesize", pageSize);
			obj.put("pageindex", pageIndex);

			String strJson = obj.toString();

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

	public static HttpEntity getProductDetail(final String productId) {
		ByteArrayEntity entity = null;
		JSONObject obj = new JSONObject();
		try {
			obj.put("productid", productId);

			String strJson = obj.toString();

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

	/**
	 * Returns null like emptyResponseEntity, so no body is produced.
	 */
	public static HttpEntity placeholderEntity() {
		return null;
	}

	public static HttpEntity listProductsByLabel(String labelid,
			String pageIndex, String pageSize) {
		ByteArrayEntity entity = null;
		JSONObject obj = new JSONObject();
		try {
			// The key is spelled "lableid", and the server receives that exact spelling, so
			// renaming it here changes the request.
			obj.put("lableid", labelid);
			obj.put("pageindex", pageIndex);
			obj.put("pagesize", pageSize);

			String strJson = obj.toString();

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

		} catch (Exception e) {
			e.printStackTrace();
		}

		return entity;
	}

	public static HttpEntity listProductsBySupplier(String supplyid) {
		ByteArrayEntity entity = null;
		JSONObject obj = new JSONObject();
		try {
			obj.put("supplyid", supplyid);

			String strJson = obj.toString();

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

	/**
	 * Takes pageSize before pageIndex, as searchProductsByCategoryAndCode does.
	 */
	public static HttpEntity listProductsBySupply(final String categoryId,
			final String supplyId, final String pageSize,
			final String pageIndex) {
		ByteArrayEntity entity = null;
		JSONObject obj = new JSONObject();
		try {
			obj.put("supplyid", supplyId);
			obj.put("categoryid", categoryId);
			obj.put("pagesize", pageSize);
			obj.put("pageindex", pageIndex);

			String strJson = obj.toString();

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

	/**
	 * Sends only the state filter, with no paging keys, unlike listProductsByCategoryAndState.
	 */
	public static HttpEntity listProductsByState(final String state) {
		ByteArrayEntity entity = null;
		JSONObject obj = new JSONObject();
		try {
			obj.put("state", state);

			String strJson = obj.toString();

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

	/**
	 * For example, getActivityPage("5", "1", "20") builds JSON with activeid "5", pageindex "1"
	 * and pagesize "20" before encryption. queryActivityPage builds the same body from the same
	 * arguments.
	 */
	public static HttpEntity getActivityPage(
			final String activeId, final String pageIndex,
			final String pageSize) {
		ByteArrayEntity entity = null;
		JSONObject obj = new JSONObject();
		try {
			obj.put("activeid", activeId);
			obj.put("pageindex", pageIndex);
			obj.put("pagesize", pageSize);

			String strJson = obj.toString();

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

		} catch (Exception e) {
			e.printStackTrace();
		}

		return entity;
	}

	public static HttpEntity listProductsByCategoryAndState(
			final String categoryId, final String state,
			final String pageSize, final String pageIndex) {
		ByteArrayEntity entity = null;
		JSONObject obj = new JSONObject();
		try {
			obj.put("categoryid", categoryId);
			obj.put("state", state);
			obj.put("pagesize", pageSize);
			obj.put("pageindex", pageIndex);

			String strJson = obj.toString();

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

	/**
	 * All five arguments travel as strings, so price and stock are sent as JSON strings such as
	 * "9.90" rather than as numbers.
	 */
	public static HttpEntity updateProduct(final String id,
			final String price, final String stock, final String state,
			final String name) {
		ByteArrayEntity entity = null;
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", id);
			obj.put("price", price);
			obj.put("stock", stock);
			obj.put("state", state);
			obj.put("name", name);

			String strJson = obj.toString();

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

	/**
	 * Builds a body identical to getActivityPage for the same arguments, and likewise catches any
	 * Exception.
	 */
	public static HttpEntity queryActivityPage(
			final String activeId, final String pageIndex,
			final String pageSize) {
		ByteArrayEntity entity = null;
		JSONObject obj = new JSONObject();
		try {
			obj.put("activeid", activeId);
			obj.put("pageindex", pageIndex);
			obj.put("pagesize", pageSize);

			String strJson = obj.toString();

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

		} catch (Exception e) {
			e.printStackTrace();
		}

		return entity;
	}

	public static HttpEntity getProductByBarcode(final String barcode) {
		ByteArrayEntity entity = null;
		JSONObject obj = new JSONObject();
		try {
			obj.put("barcode", barcode);

			String strJson = obj.toString();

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

	// encrypts an already built JSON string and wraps it as the request body
	public static HttpEntity encodeRequestBody(String json) {
		try {
			// As in the other methods, a failed encryption leaves json as the plain string it was
			// given.
			json = DesEncrypter.encryptDes(json,
					AppConstants.appSignature.substring(0, 8));
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger.log("send", "requestParam:" + json);

		byte[] body = null;
		try {
			body = json.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// There is no outer JSON step here, so no catch turns the result into null. A new entity
		// is returned unless an exception escapes.
		return new ByteArrayEntity(body);
	}

	/**
	 * Catches any Exception like getActivityPage, so every failure inside the block yields null.
	 */
	public static HttpEntity getActivityDetail(final String activeId) {
		ByteArrayEntity entity = null;
		JSONObject obj = new JSONObject();
		try {
			obj.put("activeid", activeId);

			String strJson = obj.toString();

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

		} catch (Exception e) {
			e.printStackTrace();
		}

		return entity;
	}
}
