/*
 * Turns a message-list JSON response into a MessageListBean and reports every outcome on the
 * default EventBus. parseResponse copies totalcount and builds one MessageBean per msglist entry.
 * All three callbacks post a ResponseMessage with the same number 30, carrying either the data or
 * the status with its error text.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.MessageBean;
import com.mireno.life.bean.MessageListBean;
import com.mireno.life.event.ResponseMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MessageListParser extends JsonResponseHandler {

    @Override
    public final Object parseResponse(JSONObject res) {
        MessageListBean messageList = new MessageListBean();

        // optString gives "" when the key is missing, so totalcount is never null.
        messageList.totalcount = res.optString("totalcount");

        JSONArray msglist = res.optJSONArray("msglist");
        // With no msglist array the bean's messageList is left unassigned; an empty array gives an
        // empty list.
        if (msglist != null) {
            messageList.messageList = new ArrayList<>();
            for (int i = 0; i < msglist.length(); i++) {
                MessageBean message = new MessageBean();
                // Each element is fetched as an object once per field; any missing field becomes
                // "".
                message.id = msglist.optJSONObject(i).optString("id");
                message.msgtype = msglist.optJSONObject(i).optString("msgtype");
                message.title = msglist.optJSONObject(i).optString("title");
                message.content = msglist.optJSONObject(i).optString("content");
                message.url = msglist.optJSONObject(i).optString("url");
                message.msgtime = msglist.optJSONObject(i).optString("msgtime");
                messageList.messageList.add(message);
            }
        }

        return messageList;
    }

    @Override
    public final void onSuccess(Object data) {
        de.greenrobot.event.EventBus.getDefault().post(new ResponseMessage(30, data));
    }

    @Override
    public final void onServerError(int status, String description) {
        de.greenrobot.event.EventBus.getDefault().post(new ResponseMessage(30, status, description));
    }

    @Override
    public final void onFailure(int status, String error) {
        de.greenrobot.event.EventBus.getDefault().post(new ResponseMessage(30, status, error));
    }

}
