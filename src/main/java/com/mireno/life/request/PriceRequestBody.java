/*
 * Builds encrypted HTTP POST bodies for price and order-id calls, each a single-field JSON object.
 * The JSON string is encrypted with DesEncrypter.encryptDes keyed by the first eight characters of
 * AppConstants.appSignature, logged under "send", and wrapped as UTF-8 bytes in a ByteArrayEntity.
 * The result is null when encryption fails or a JSONException occurs.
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

public final class PriceRequestBody extends BaseRequest {

    /**
     * The price goes out as a JSON string, e.g. "12.50" becomes {"price":"12.50"} before
     * encryption. A null price leaves the key out, giving "{}".
     */
    public static HttpEntity buildPriceRequest(String price) {
        JSONObject jsonObject = new JSONObject();
        ByteArrayEntity entity;
        try {
            jsonObject.put("price", price);
            String requestParam = jsonObject.toString();
            try {
                // A signature shorter than eight characters makes substring throw, and this catch
                // turns that into a null return.
                requestParam = DesEncrypter.encryptDes(requestParam, AppConstants.appSignature.substring(0, 8));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            Logger.log("send", "requestParam:" + requestParam + "");
            byte[] postContent = null;
            try {
                postContent = requestParam.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            entity = new ByteArrayEntity(postContent);
        } catch (JSONException e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Produces the same JSON as OrderRequestBody.buildOrderIdRequest, {"orderid":orderid}, through
     * the same encrypt, log and wrap steps.
     */
    public static HttpEntity buildOrderIdRequest(String orderid) {
        JSONObject jsonObject = new JSONObject();
        ByteArrayEntity entity;
        try {
            jsonObject.put("orderid", orderid);
            String requestParam = jsonObject.toString();
            try {
                requestParam = DesEncrypter.encryptDes(requestParam, AppConstants.appSignature.substring(0, 8));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            Logger.log("send", "requestParam:" + requestParam + "");
            byte[] postContent = null;
            try {
                postContent = requestParam.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            entity = new ByteArrayEntity(postContent);
        } catch (JSONException e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }
}
