/*
 * Builds encrypted request bodies for shop, paging, bank-account and withdrawal calls. Each
 * builder follows the same path: it puts the caller's values into a JSONObject, turns it into
 * text, and DES-encrypts that text with a key taken from the first 8 characters of
 * AppConstants.appSignature. It then logs the result. The two multipart builders put that string
 * into the inherited params object as "postdata" and may add an image file. The static builders
 * wrap the UTF-8 bytes in a ByteArrayEntity. The empty* helpers return null instead.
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

/**
 * 商户相关的请求
 */
public final class ShopRequests extends BaseRequest {
	/**
	 * 创建商户
	 * 
	 * @param deliveryDistance
	 * 				配送范围
	 * @param hours
	 * 				营业时间
	 * @param deliveryPrice
	 * 				配送价表
	 * @param shipment
	 * 				起送费
	 * @param state
	 * 				营业状态
	 * @param mobile2
	 * 				备用联系电话
	 * @param busytime
	 * 				忙时设置
	 * @param shopservice
	 * 				提供的服务
	 */
	public final RequestParams shopCreateParams(String imgPath, String category, String name,
            String mobile, String place, String address, String location,
            String deliveryDistance, String hours, String deliveryPrice,
            String shipment, String state, String mobile2, String busytime,
            String shopservice) {
        // Parameter names do not always match JSON keys: hours goes under "shophours",
        // deliveryDistance under "deliverydistance", deliveryPrice under "deliveryprice" and
        // mobile2 under "mobilebak".
        JSONObject jsonObj = new JSONObject();
        String postDataStr = "";
        try {
            jsonObj.put("category", category);
            jsonObj.put("name", name);
            jsonObj.put("mobile", mobile);
            jsonObj.put("place", place);
            jsonObj.put("address", address);
            jsonObj.put("location", location);
            jsonObj.put("deliverydistance", deliveryDistance);
            jsonObj.put("shophours", hours);
            jsonObj.put("deliveryprice", deliveryPrice);
            jsonObj.put("shipment", shipment);
            jsonObj.put("state", state);
            jsonObj.put("mobilebak", mobile2);     //备用联系电话
            jsonObj.put("busytime",busytime);
            jsonObj.put("shopservice",shopservice);
          
            // The whole JSON object is serialized once, and that single string is encrypted, so
            // the server receives one "postdata" field rather than separate form fields.
            postDataStr = jsonObj.toString();
            try {
                // substring(0, 8) requires appSignature to have at least 8 characters. If
                // encryptDes throws, the exception is printed and postDataStr keeps the plain JSON
                // text from the line above.
                postDataStr = DesEncrypter.encryptDes(postDataStr, AppConstants.appSignature.substring(0, 8));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.log("send", "requestParam:" + postDataStr);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after the try block, so "postdata" is always set, even when building the JSON
        // failed.
        params.put("postdata", postDataStr);
        // The image part is optional: a null or zero-length imgPath sends only "postdata".
        if (imgPath != null && imgPath.length() > 0) {
            try {
                // If the file does not exist, the FileNotFoundException is printed and the params
                // are still returned without the "shopimg" part.
                params.put("shopimg", new File(imgPath), "multipart/form-data");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return params;
    }

    /**
     * Same flow as shopCreateParams but with fewer fields. There is no category, name, mobile,
     * place, address, location or backup phone, so only hours, delivery settings, state, busy time
     * and services are sent.
     */
    public final RequestParams shopUpdateParams(String imgPath, String hours, String deliveryDistance, String deliveryPrice,
			String shipment, String state,String busytime,String shopservice) {
		JSONObject jsonObj = new JSONObject();
        String postDataStr = "";
        try {
            jsonObj.put("shophours", hours);
            jsonObj.put("deliverydistance", deliveryDistance);
            jsonObj.put("deliveryprice", deliveryPrice);
            jsonObj.put("shipment", shipment);
            jsonObj.put("state", state);
            jsonObj.put("busytime",busytime);
            jsonObj.put("shopservice",shopservice);
            
            postDataStr = jsonObj.toString();
            try {
                postDataStr = DesEncrypter.encryptDes(postDataStr, AppConstants.appSignature.substring(0, 8));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.log("send", "requestParam:" + postDataStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Like the create call, this adds to the inherited params object and returns that same
        // object, not a fresh one.
        params.put("postdata", postDataStr);
        if (imgPath != null && imgPath.length() > 0) {
            try {
                params.put("shopimg", new File(imgPath), "multipart/form-data");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return params;
	}
	
	/**
	 * 空请求
	 */
	public static HttpEntity emptyShopEntity() {
		// Returns null rather than an encrypted empty JSON body. Compare
		// UserRequests.emptyJsonEntity, which sends an encrypted empty object.
		return null;
	}

	/**
	 * 设置分页参数
	 * 
	 * @param pageIndex
	 *            页号
	 * @param pageSize
	 *            页大小
	 */
	public static HttpEntity pagedRequest(int pageIndex, int pageSize) {
		// The entity stays null only if a JSONException is thrown before the ByteArrayEntity is
		// built.
		JSONObject json = new JSONObject();

		ByteArrayEntity entity = null;
		try {
			// The page values are stored as JSON numbers. For example, pagedRequest(2, 20) yields
			// pageindex 2 and pagesize 20 as numbers, before encryption.
			json.put("pagesize", pageSize);
			json.put("pageindex", pageIndex);

			String requestParam = json.toString();
			try {
				// Uses the same key rule as the other builders: the first 8 characters of
				// appSignature. On failure, the unencrypted JSON text is what gets encoded below.
				requestParam = DesEncrypter.encryptDes(requestParam, AppConstants.appSignature.substring(0, 8));
			} catch (Exception e) {
				e.printStackTrace();
			}
			Logger.log("send", "requestParam:" + requestParam);

			byte[] byteEntity = null;
			try {
				// The encrypted text is sent as raw UTF-8 bytes in the body, not as a form field.
				byteEntity = requestParam.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			entity = new ByteArrayEntity(byteEntity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;
	}
	
	/**
	 * 设置分页参数
	 * 
	 * @param pageIndex
	 *            页号
	 * @param pageSize
	 *            页大小
	 */
	public static HttpEntity pagedRequestByIndex(String pageIndex, String pageSize) {
		// Unlike pagedRequest, the values arrive as strings and are stored as JSON strings. For
		// example, "2" is sent as a string rather than the number 2.
		JSONObject json = new JSONObject();

		ByteArrayEntity entity = null;
		try {
			json.put("pageindex", pageIndex);
			json.put("pagesize", pageSize);

			String requestParam = json.toString();
			try {
				requestParam = DesEncrypter.encryptDes(requestParam, AppConstants.appSignature.substring(0, 8));
			} catch (Exception e) {
				e.printStackTrace();
			}
			Logger.log("send", "requestParam:" + requestParam);

			byte[] byteEntity = null;
			try {
				byteEntity = requestParam.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			entity = new ByteArrayEntity(byteEntity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * 按日期范围分页请求，页大小固定为 20
	 * 
	 * @param startday
	 *            开始日期
	 * @param endday
	 *            结束日期
	 * @param pageIndex
	 *            页号
	 */
	public static HttpEntity dateRangeRequest(String startday, String endday, int pageIndex) {
		JSONObject json = new JSONObject();

		ByteArrayEntity entity = null;
		try {
		    json.put("startday", startday);
		    json.put("endday", endday);
			// The page size is fixed at 20; callers choose only the date range and the page index.
			json.put("pagesize", 20);
			json.put("pageindex", pageIndex);

			String requestParam = json.toString();
			try {
				requestParam = DesEncrypter.encryptDes(requestParam, AppConstants.appSignature.substring(0, 8));
			} catch (Exception e) {
				e.printStackTrace();
			}
			Logger.log("send", "requestParam:" + requestParam);

			byte[] byteEntity = null;
			try {
				byteEntity = requestParam.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			entity = new ByteArrayEntity(byteEntity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;
	}
	
	/*
	 * 银行账户信息录入和修改
	 */
	public static HttpEntity bankAccountRequest(String bankname, String bankaccount,
			String cardno, String idnumber) {
		// All four bank fields are sent as given in one encrypted body. The same builder serves
		// both entry and update of the account.
		JSONObject json = new JSONObject();

		ByteArrayEntity entity = null;
		try {
		    json.put("bankname", bankname);
		    json.put("bankaccount", bankaccount);
		    json.put("cardno", cardno);
		    json.put("idnumber", idnumber);

			String requestParam = json.toString();
			try {
				requestParam = DesEncrypter.encryptDes(requestParam, AppConstants.appSignature.substring(0, 8));
			} catch (Exception e) {
				e.printStackTrace();
			}
			Logger.log("send", "requestParam:" + requestParam);

			byte[] byteEntity = null;
			try {
				byteEntity = requestParam.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			entity = new ByteArrayEntity(byteEntity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;
	}
	 /**
     * 空请求
     */
    public static HttpEntity emptyPriceEntity() {
        // Returns null, like the other empty*Entity helpers in this class.
        return null;
    }

	/**
	 * Sends the withdrawal amount together with the SMS code in a single encrypted body; the
	 * amount stays a string here.
	 */
	public static HttpEntity withdrawEntity(String price, String smscode) {
		JSONObject json = new JSONObject();

		ByteArrayEntity entity = null;
		try {
		    json.put("price", price);
		    json.put("smscode", smscode);
			String requestParam = json.toString();
			try {
				requestParam = DesEncrypter.encryptDes(requestParam, AppConstants.appSignature.substring(0, 8));
			} catch (Exception e) {
				e.printStackTrace();
			}
			Logger.log("send", "requestParam:" + requestParam);

			byte[] byteEntity = null;
			try {
				byteEntity = requestParam.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			entity = new ByteArrayEntity(byteEntity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * Returns null; no body object is built.
	 */
	public static HttpEntity emptyCashEntity() {
		return null;
	}

	/**
	 * Returns null; no body object is built.
	 */
	public static HttpEntity emptyOrderEntity() {
		return null;
	}

	/**
	 * Returns null; no body object is built.
	 */
	public static HttpEntity emptyStatusEntity() {
		return null;
	}

}
