/*
 * Caches the views of one row in ProductListAdapter2, including the radio button whose tag holds
 * the row's product and the divider shown only above the first row.
 */
package com.mireno.life.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

final class ProductViewHolder3 {

	final ProductListAdapter2 adapter;

	ProductViewHolder3(ProductListAdapter2 adapter) {
		this.adapter = adapter;
	}

	LinearLayout container;
	ImageView image;
	TextView name;
	TextView price;
	TextView stock;
	RadioButton radio;
	View divider;
	
}
