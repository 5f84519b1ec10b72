/*
 * Parses a product category reply into a ProductCategoryListBean and posts each outcome on the
 * EventBus under code 17, failures carrying their status code and message. totalcount and each
 * category's id, name and count are kept as text. The list is created up front, so it is empty
 * rather than null when categorylist is missing.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.ProductCategoryItemBean;
import com.mireno.life.bean.ProductCategoryListBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProductCategoryCallback extends JsonResponseHandler {

    @Override
    public void onSuccess(Object data) {
        EventBus.getDefault().post(new ResponseMessage(17, data));
    }

    @Override
    public void onFailure(int statusCode, String msg) {
        EventBus.getDefault().post(new ResponseMessage(17, statusCode, msg));
    }

    @Override
    public void onServerError(int stateCode, String msg) {
        EventBus.getDefault().post(new ResponseMessage(17, stateCode, msg));
    }

    @Override
    public Object parseResponse(JSONObject json) {
        ProductCategoryListBean bean = new ProductCategoryListBean();
        bean.productCategoryList = new ArrayList<ProductCategoryItemBean>();
        // Kept as text; a missing key gives empty text.
        bean.totalcount = json.optString("totalcount");
        JSONArray categoryArray = json.optJSONArray("categorylist");
        if (categoryArray != null) {
            int len = categoryArray.length();
            JSONObject categoryJson;
            ProductCategoryItemBean item;
            for (int i = 0; i < len; i++) {
                item = new ProductCategoryItemBean();
                categoryJson = categoryArray.optJSONObject(i);
                // Entries that are not objects are skipped, so the list can hold fewer items than
                // the array.
                if (categoryJson != null) {
                    item.id = categoryJson.optString("id");
                    item.name = categoryJson.optString("name");
                    // count stays text; subscribers must parse it to use it as a number.
                    item.count = categoryJson.optString("count");

                    bean.productCategoryList.add(item);
                }
            }
        }
        return bean;

    }
}
