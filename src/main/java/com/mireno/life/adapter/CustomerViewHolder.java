package com.mireno.life.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached avatar and nickname views of one customer row, stored in its tag.
 */
public final class CustomerViewHolder {
	final CustomerAdapter adapter;
	public ImageView avatar;
	public TextView nicknameView;
	
	public CustomerViewHolder(CustomerAdapter adapter) {
		this.adapter = adapter;
	}
}
