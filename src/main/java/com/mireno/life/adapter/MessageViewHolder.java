/*
 * Holds a message row's time, text and dot views, filled once when the row is inflated.
 */
package com.mireno.life.adapter;

import android.widget.TextView;

public final class MessageViewHolder {
    public TextView timeView, contentView, dotView;
    final MessageListAdapter adapter;

    public MessageViewHolder(MessageListAdapter messagelistadapter) {
        super();
        adapter = messagelistadapter;
    }
}
