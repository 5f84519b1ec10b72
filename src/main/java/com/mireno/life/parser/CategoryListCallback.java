/*
 * Parses a category list reply into a PartInShopCategoryBean and posts each outcome on the
 * EventBus under code 76, failures carrying their status code and message. Each category keeps its
 * int id, name and image URL, in the order the array gives them.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.CategorylistBean;
import com.mireno.life.bean.PartInShopCategoryBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CategoryListCallback extends JsonResponseHandler {
    @Override
    public void onSuccess(Object data) {
        EventBus.getDefault().post(new ResponseMessage(76, data));

    }

    @Override
    public void onFailure(int statusCode, String msg) {
        EventBus.getDefault().post(new ResponseMessage(76, statusCode, msg));

    }

    @Override
    public void onServerError(int stateCode, String msg) {
        EventBus.getDefault().post(new ResponseMessage(76, stateCode, msg));
    }

    @Override
    public Object parseResponse(JSONObject json) {
        PartInShopCategoryBean bean = new PartInShopCategoryBean();
        // The list is created before reading, so subscribers get an empty list, never null, when
        // categorylist is missing.
        bean.categorylist = new ArrayList<CategorylistBean>();
        JSONArray jsonArray = json.optJSONArray("categorylist");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                CategorylistBean listBean = new CategorylistBean();
                JSONObject itemJson = jsonArray.optJSONObject(i);
                // id is read as an int, so a missing id becomes 0.
                listBean.id = itemJson.optInt("id");
                listBean.name = itemJson.optString("name");
                listBean.imgurl = itemJson.optString("imgurl");
                bean.categorylist.add(listBean);
            }
        }
        return bean;
    }
}
