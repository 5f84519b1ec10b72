/*
 * Binds message beans to rows showing a time and one line of text, reusing recycled rows through a
 * MessageViewHolder kept in the row's tag. The message type picks the text and the dot: type "1"
 * shows the content with the dot hidden, and any other type shows the title with the dot visible.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.R;
import com.mireno.life.bean.MessageBean;

import java.util.ArrayList;

/**
 * 消息列表适配器
 * 
 */
public final class MessageListAdapter extends TXAbsAdapter {

    /**
     * May be null; getCount then returns 0.
     */
    private ArrayList<MessageBean> messages;

    public MessageListAdapter(Context context, ArrayList<MessageBean> messages) {
        super(context);
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return messages != null ? messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new MessageViewHolder(this);
            convertView = getInflater().inflate(R.layout.layout_message_item, null);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.message_time);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.message_text);
            viewHolder.dotView = (TextView) convertView.findViewById(R.id.dot_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }
        viewHolder.timeView.setText(messages.get(position).msgtime);
        // Both branches set the dot's visibility, so a recycled row never keeps the dot state of
        // its previous message; for example a row that showed a type "2" message and is reused for
        // a type "1" message hides its dot again.
        if ("1".equals(messages.get(position).msgtype)) {
            viewHolder.contentView.setText(messages.get(position).content);
            viewHolder.dotView.setVisibility(View.GONE);
        } else {
            viewHolder.contentView.setText(messages.get(position).title);
            viewHolder.dotView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
