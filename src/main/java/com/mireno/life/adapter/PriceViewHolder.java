/*
 * Caches the price text view of one price row.
 */
package com.mireno.life.adapter;

import android.widget.TextView;

final class PriceViewHolder {

	final PriceListAdapter adapter;

	PriceViewHolder(PriceListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView price;
}
