/*
 * Caches the name, radio button and container views of one row in TagListAdapter.
 */
package com.mireno.life.adapter;

import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class TagViewHolder {

	final TagListAdapter adapter;

	public TagViewHolder(TagListAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView name;
	public RadioButton radio;
	public RelativeLayout container;
	
}
