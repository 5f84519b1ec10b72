/*
 * Builds encrypted HTTP POST bodies for order, cart and paging calls. Every builder follows the
 * same path. It fills a JSONObject, which for carts holds a JSONArray of {productid, amount}
 * objects under "productcart", and turns it into a string. It encrypts that string with
 * DesEncrypter.encryptDes, keyed by the first eight characters of AppConstants.appSignature, logs
 * the result under the "send" tag, and wraps its UTF-8 bytes in a ByteArrayEntity. An encryption
 * failure returns null at once; a JSONException also ends in a null entity, as does any Exception
 * in the two empty builders. All builders are static except buildEntity, which also writes the
 * encrypted string into the inherited params field.
 */
package com.mireno.life.request;

import android.text.TextUtils;

import com.mireno.frame.log.Logger;
import com.mireno.life.AppConstants;
import com.mireno.life.bean.PurchaseOrder;
import com.mireno.life.bean.PurchaseOrderRequestBean;
import com.mireno.life.util.DesEncrypter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderRequestBody extends BaseRequest {

    /**
     * Sends the supply ids as {"supplyidlist":[...]} in list order, e.g. [3, 7] becomes
     * {"supplyidlist":[3,7]}. It needs an instance because it also stores the ciphertext in params
     * under "postdata", so after a successful call params holds the same encrypted text the entity
     * carries.
     */
    public final HttpEntity buildEntity(ArrayList<Integer> supplyidList) {
        JSONArray jsonArray = new JSONArray();
        ByteArrayEntity entity;
        try {
            for (int i = 0; i < supplyidList.size(); i++) {
                // The cast unboxes each Integer, so a null element throws NullPointerException.
                // The JSONException catch does not handle that, so it reaches the caller. An empty
                // list gives {"supplyidlist":[]}.
                jsonArray.put((int) supplyidList.get(i));
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("supplyidlist", jsonArray);
            String requestParam = jsonObject.toString();
            try {
                // If appSignature is shorter than eight characters, substring throws into this
                // catch too, and the method returns null before params is written.
                requestParam = DesEncrypter.encryptDes(requestParam, AppConstants.appSignature.substring(0, 8));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Stored only after encryption has succeeded, so params never receives plain JSON.
            params.put("postdata", requestParam);
            Logger.log("send", "requestParam:" + requestParam + "");
            byte[] postContent = null;
            try {
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // expected to run.
                postContent = requestParam.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            entity = new ByteArrayEntity(postContent);
        } catch (JSONException e) {
            entity = null;
            e.printStackTrace();
        }
        // entity is null here only when a JSONException was thrown while building the array or
        // object.
        return entity;
    }

    /**
     * Encrypts the empty object "{}", so the server still receives a non-empty ciphertext although
     * no fields are sent. With no put calls there is no JSONException to catch, so the outer
     * handler takes Exception.
     */
    public static HttpEntity buildEmptyRequest() {
        JSONObject jsonObject = new JSONObject();
        ByteArrayEntity entity;
        try {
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
        } catch (Exception e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Adds each field only when it is non-empty, and TextUtils.isEmpty treats null and "" alike.
     * For example, status "2", pagesize "" and pageindex null give {"status":"2"}, and three empty
     * arguments give "{}".
     */
    public static HttpEntity buildOptionalPageRequest(String status, String pagesize, String pageindex) {
        JSONObject jsonObject = new JSONObject();
        ByteArrayEntity entity;
        try {
            if (!TextUtils.isEmpty(status)) {
                jsonObject.put("status", status);
            }
            if (!TextUtils.isEmpty(pagesize)) {
                jsonObject.put("pagesize", pagesize);
            }
            if (!TextUtils.isEmpty(pageindex)) {
                jsonObject.put("pageindex", pageindex);
            }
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

    /**
     * Payload is {"orderid":orderid}. buildOrderCancelRequest, buildOrderCompleteRequest,
     * cancelOrder, orderInfo and buildOrderTokenRequest build the same JSON under the same key,
     * whatever their parameter is named.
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

    /**
     * Maps each cart bean to {"productid":..,"amount":..} in list order and nests the array under
     * "productcart". An empty cart gives {"productcart":[]}. A null list throws
     * NullPointerException at size(), which this method does not catch.
     */
    public static HttpEntity buildProductCartRequest(ArrayList<PurchaseOrderRequestBean> productCart) {
        JSONArray jsonArray = new JSONArray();
        ByteArrayEntity entity;
        try {
            for (int i = 0; i < productCart.size(); i++) {
                PurchaseOrderRequestBean order = productCart.get(i);
                JSONObject productAmount = new JSONObject();
                // Only these two fields are read from each bean.
                productAmount.put("productid", order.productid);
                productAmount.put("amount", order.amount);
                jsonArray.put(productAmount);
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("productcart", jsonArray);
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

    /**
     * Same payload shape as buildProductCartRequest, read from PurchaseOrder objects instead of
     * PurchaseOrderRequestBean.
     */
    public static HttpEntity buildOrderCartRequest(List<PurchaseOrder> productCart) {
        JSONArray jsonArray = new JSONArray();
        ByteArrayEntity entity;
        try {
            for (int i = 0; i < productCart.size(); i++) {
                PurchaseOrder order = productCart.get(i);
                JSONObject productAmount = new JSONObject();
                productAmount.put("productid", order.productid);
                productAmount.put("amount", order.amount);
                jsonArray.put(productAmount);
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("productcart", jsonArray);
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

    /**
     * Cart payload plus a top-level "paymenttype", e.g.
     * {"productcart":[{"productid":5,"amount":2}],"paymenttype":"1"} when the order's fields hold
     * those values.
     */
    public static HttpEntity formatChargOrderParams(List<PurchaseOrder> productCart, String paymenttype) {
        JSONArray jsonArray = new JSONArray();
        ByteArrayEntity entity;
        try {
            for (int i = 0; i < productCart.size(); i++) {
                PurchaseOrder order = productCart.get(i);
                JSONObject productAmount = new JSONObject();
                productAmount.put("productid", order.productid);
                productAmount.put("amount", order.amount);
                jsonArray.put(productAmount);
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("productcart", jsonArray);
            // org.json removes a key whose value is null, so a null paymenttype leaves the field
            // out rather than sending JSON null.
            jsonObject.put("paymenttype", paymenttype);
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

    /**
     * Submit payload: the cart array, paymenttype, the two flags and remark, all at the top level
     * of one object.
     */
    public static HttpEntity buildOrderSubmitRequest(List<PurchaseOrderRequestBean> productCart, String paymenttype, boolean isbalancepay, boolean isusepoint, String remark) {
        JSONArray jsonArray = new JSONArray();
        ByteArrayEntity entity;
        try {
            for (int i = 0; i < productCart.size(); i++) {
                PurchaseOrderRequestBean order = productCart.get(i);
                JSONObject productAmount = new JSONObject();
                productAmount.put("productid", order.productid);
                productAmount.put("amount", order.amount);
                jsonArray.put(productAmount);
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("productcart", jsonArray);
            jsonObject.put("paymenttype", paymenttype);
            // The booleans are always present as JSON true or false. A null paymenttype or remark
            // is omitted, while an empty string is sent as "".
            jsonObject.put("isbalancepay", isbalancepay);
            jsonObject.put("isusepoint", isusepoint);
            jsonObject.put("remark", remark);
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

    /**
     * Same body as buildEmptyRequest: an encrypted "{}".
     */
    public static HttpEntity buildBlankRequest() {
        JSONObject jsonObject = new JSONObject();
        ByteArrayEntity entity;
        try {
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
        } catch (Exception e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Unlike buildOptionalPageRequest, empty strings are kept. Status "", pagesize "10" and
     * pageindex "1" give {"status":"","pagesize":"10","pageindex":"1"}; only a null argument drops
     * its key. The values go out as JSON strings, not numbers.
     */
    public static HttpEntity buildPageRequest(String status, String pagesize, String pageindex) {
        JSONObject jsonObject = new JSONObject();
        ByteArrayEntity entity;
        try {
            jsonObject.put("status", status);
            jsonObject.put("pagesize", pagesize);
            jsonObject.put("pageindex", pageindex);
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

    /**
     * The reference is sent under "orderid", not under a key matching the parameter name.
     */
    public static HttpEntity buildOrderCancelRequest(String orderref) {
        JSONObject jsonObject = new JSONObject();
        ByteArrayEntity entity;
        try {
            jsonObject.put("orderid", orderref);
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

    /**
     * Also keyed "orderid", so for the same string its JSON matches the cancel, info and token
     * builders.
     */
    public static HttpEntity buildOrderCompleteRequest(String orderkey) {
        JSONObject jsonObject = new JSONObject();
        ByteArrayEntity entity;
        try {
            jsonObject.put("orderid", orderkey);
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

    /**
     * JSON is {"orderid":ordernumber}, the same shape as buildOrderCancelRequest.
     */
    public static HttpEntity cancelOrder(String ordernumber) {
        JSONObject jsonObject = new JSONObject();
        ByteArrayEntity entity;
        try {
            jsonObject.put("orderid", ordernumber);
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

    /**
     * JSON is {"orderid":ordercode}; nothing in the body marks it as an info request.
     */
    public static HttpEntity orderInfo(String ordercode) {
        JSONObject jsonObject = new JSONObject();
        ByteArrayEntity entity;
        try {
            jsonObject.put("orderid", ordercode);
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

    /**
     * JSON is {"orderid":ordertoken}, built through the same encrypt, log and wrap steps.
     */
    public static HttpEntity buildOrderTokenRequest(String ordertoken) {
        JSONObject jsonObject = new JSONObject();
        ByteArrayEntity entity;
        try {
            jsonObject.put("orderid", ordertoken);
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
