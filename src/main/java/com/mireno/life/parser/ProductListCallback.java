/*
 * Parses a product list reply into a ProductListBean and posts each outcome on the EventBus under
 * code 14, failures carrying their status code and message. totalcount and match are kept as text,
 * as are each product's name, category, price, image URL, status and id. The list is always
 * created, so it is empty rather than null when productlist is missing.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.ProductBean;
import com.mireno.life.bean.ProductListBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProductListCallback extends JsonResponseHandler {

    @Override
    public void onSuccess(Object data) {
        EventBus.getDefault().post(new ResponseMessage(14, data));
    }

    @Override
    public void onFailure(int statusCode, String msg) {
        EventBus.getDefault().post(new ResponseMessage(14, statusCode, msg));
    }

    @Override
    public void onServerError(int stateCode, String msg) {
        EventBus.getDefault().post(new ResponseMessage(14, stateCode, msg));
    }

    @Override
    public Object parseResponse(JSONObject json) {
        ProductListBean bean = new ProductListBean();
        bean.totalcount = json.optString("totalcount");
        // match is copied as text from the top level; a missing key gives empty text.
        bean.match = json.optString("match");
        bean.productList = new ArrayList<ProductBean>();
        JSONArray productArray = json.optJSONArray("productlist");
        if (productArray != null) {
            int len = productArray.length();
            JSONObject productJson;
            ProductBean productBean;
            for (int i = 0; i < len; i++) {
                productBean = new ProductBean();
                productJson = productArray.optJSONObject(i);
                // Entries that are not objects are skipped, so two valid products among three
                // entries give a list of two.
                if (productJson != null) {
                    productBean.name = productJson.optString("name");
                    productBean.category = productJson.optString("category");
                    // Price stays text; no number parsing happens here.
                    productBean.price = productJson.optString("price");
                    productBean.imgurl = productJson.optString("imgurl");
                    productBean.status = productJson.optString("status");
                    productBean.id = productJson.optString("id");
                    bean.productList.add(productBean);
                }
            }
        }
        return bean;

    }
}
