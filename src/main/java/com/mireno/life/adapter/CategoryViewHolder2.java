/*
 * Caches the container, icon, name and radio-button views of one ShopCategoryListAdapter row,
 * together with that adapter.
 */
package com.mireno.life.adapter;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CategoryViewHolder2 {
	RelativeLayout container;
	ImageView iconImage;
	TextView nameText;
	RadioButton radioButton;

	final ShopCategoryListAdapter adapter;

	CategoryViewHolder2(ShopCategoryListAdapter adapter) {
		this.adapter = adapter;
	}
}
