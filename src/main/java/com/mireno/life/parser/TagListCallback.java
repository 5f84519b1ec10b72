/*
 * Parses a tag list reply into a list of Tag objects and posts each outcome on the EventBus under
 * code 59, failures carrying their status code and message. Here content is read as an array.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.Tag;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TagListCallback extends JsonResponseHandler {

    @Override
    public void onSuccess(Object data) {
        EventBus.getDefault().post(new ResponseMessage(59, data));

    }

    @Override
    public void onFailure(int statusCode, String msg) {
        EventBus.getDefault().post(new ResponseMessage(59, statusCode, msg));

    }

    @Override
    public void onServerError(int stateCode, String msg) {
        EventBus.getDefault().post(new ResponseMessage(59, stateCode, msg));
    }

    @Override
    public Object parseResponse(JSONObject json) {
        // Returned even when empty, so subscribers never receive null on success.
        ArrayList<Tag> tagArrayList = new ArrayList<Tag>();
        JSONArray content = json.optJSONArray("content");

        if (content != null) {
            int len = content.length();
            Tag tag;
            JSONObject itemJson;
            for (int i = 0; i < len; i++) {
                tag = new Tag();
                itemJson = content.optJSONObject(i);
                // Entries that are not objects are skipped; a missing id becomes 0 and a missing
                // name empty text.
                if (itemJson != null) {
                    tag.id = itemJson.optInt("id");
                    tag.name = itemJson.optString("name");
                    tagArrayList.add(tag);
                }
            }
        }
        return tagArrayList;
    }
}
