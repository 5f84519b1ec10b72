/*
 * Caches a settlement child row's name, price and amount views, plus its adapter, for reuse.
 */
package com.mireno.life.adapter;

import android.widget.TextView;

final class SettleDeliveryHolder {
	final SettleDeliveryAdapter adapter;
	TextView name;
	TextView price;
	TextView amount;

	SettleDeliveryHolder(SettleDeliveryAdapter adapter) {
		this.adapter = adapter;
	}
}
