/*
 * Caches the description text view of one BusinessStateAdapter row, kept in that row's tag.
 */
package com.mireno.life.adapter;

import android.widget.TextView;

final class StateViewHolder {
	
	final BusinessStateAdapter adapter;
	
	TextView descText;
	
	StateViewHolder(BusinessStateAdapter adapter) {
		this.adapter = adapter;
	}

}
