/*
 * Caches the title and CheckedTextView of one row in ShopHoursListAdapter.
 */
package com.mireno.life.adapter;

import android.widget.CheckedTextView;
import android.widget.TextView;

final class ShopHoursViewHolder {

	final ShopHoursListAdapter adapter;

	ShopHoursViewHolder(ShopHoursListAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView title;
	CheckedTextView check;
}
