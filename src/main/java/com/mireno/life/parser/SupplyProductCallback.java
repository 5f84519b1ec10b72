/*
 * Parses a supplier product reply into a PurchaseProductBeanBase and posts each outcome on the
 * EventBus under code 60, tagged with the constructor's tag. PurchaseProductFragment passes its
 * tagId here and matches that code and tag in onEventData, so several product grids can share the
 * bus. Data sits in a content object holding totalcount and a supplyproduct array; each valid item
 * becomes a PurchaseHotProductBean.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.PurchaseHotProductBean;
import com.mireno.life.bean.PurchaseProductBeanBase;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SupplyProductCallback extends JsonResponseHandler {
    /**
     * Put on every posted message, for success and for both failure kinds.
     */
    private String requestTag;
    public SupplyProductCallback(String tag) {
        requestTag = tag;
    }

    @Override
    public void onSuccess(Object data) {
        ResponseMessage msg = new ResponseMessage(60, data);
        msg.tag = requestTag;
        EventBus.getDefault().post(msg);
    }

    @Override
    public void onFailure(int statusCode, String msg) {
        ResponseMessage msgObj = new ResponseMessage(60, statusCode, msg);
        msgObj.tag = requestTag;
        EventBus.getDefault().post(msgObj);
    }

    @Override
    public void onServerError(int stateCode, String msg) {
        ResponseMessage msgObj = new ResponseMessage(60, stateCode, msg);
        msgObj.tag = requestTag;
        EventBus.getDefault().post(msgObj);
    }

    @Override
    public Object parseResponse(JSONObject json) {

        PurchaseProductBeanBase purchaseProductBeanBase = new PurchaseProductBeanBase();
        ArrayList<Object> beanArrayList = new ArrayList<Object>();

        // A missing content object is replaced by an empty one, so the reply still parses to
        // totalcount 0 and an empty list.
        JSONObject jsonObject = json.optJSONObject("content");
        if (jsonObject == null) jsonObject = new JSONObject();
        // Parsed as an int here, unlike the text totals of the other parsers; missing gives 0.
        int totalCount = jsonObject.optInt("totalcount");

        purchaseProductBeanBase.totalcount = totalCount;

        JSONArray jsonArray = jsonObject.optJSONArray("supplyproduct");

        if(jsonArray != null){

            int len = jsonArray.length();
            JSONObject itemJson;
            PurchaseHotProductBean bean;
            // Items that are not JSON objects are skipped.
            for (int i = 0; i < len; i++) {
                bean = new PurchaseHotProductBean();
                itemJson = jsonArray.optJSONObject(i);
                if(itemJson != null){

                    bean.setSupplyid(itemJson.optString("supplyid"));
                    bean.setProductid(itemJson.optString("productid"));
                    bean.setSupplyid(itemJson.optString("supplyid"));
                    bean.setName(itemJson.optString("name"));
                    bean.setModel(itemJson.optString("model"));
                    bean.setImgurl(itemJson.optString("imgurl"));
                    bean.setAlias(itemJson.optString("alias"));
                    // optDouble gives NaN when price or oprice is missing or not numeric.
                    bean.setPrice(itemJson.optDouble("price"));
                    bean.setOprice(itemJson.optDouble("oprice"));
                    // Stock and amount limits stay text; dates are copied as given, without
                    // parsing.
                    bean.setStock(itemJson.optString("stock"));
                    bean.setLimitamount(itemJson.optString("limitamount"));
                    bean.setMinamount(itemJson.optString("minamount"));
                    bean.setStartdate(itemJson.optString("startdate"));
                    bean.setEnddate(itemJson.optString("enddate"));
                    bean.setExpirydate(itemJson.optString("expirydate"));
                    beanArrayList.add(bean);
                }
            }
        }

        // Always a list, possibly empty, never null.
        purchaseProductBeanBase.productList = beanArrayList;

        return purchaseProductBeanBase;

    }
}
