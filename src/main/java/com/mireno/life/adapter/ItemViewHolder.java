/*
 * Caches the single text view of a BankAdapter row together with that adapter.
 */
package com.mireno.life.adapter;

import android.widget.TextView;

final class ItemViewHolder {

	final BankAdapter adapter;
	TextView textView;

	ItemViewHolder(BankAdapter adapter) {
		this.adapter = adapter;
	}

}
