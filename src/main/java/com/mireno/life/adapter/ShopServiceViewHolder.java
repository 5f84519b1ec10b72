/*
 * Caches the container, name, price and radio button of one row in ShopServiceListAdapter.
 */
package com.mireno.life.adapter;

import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ShopServiceViewHolder {
	
	final ShopServiceListAdapter adapter;

	ShopServiceViewHolder(ShopServiceListAdapter adapter) {
		this.adapter = adapter;
	}
	
	RelativeLayout container;
	TextView name;
	TextView price;
	RadioButton radio;
}
