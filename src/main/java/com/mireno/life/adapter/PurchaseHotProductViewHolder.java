/*
 * Plain field holder with no logic of its own. It keeps a reference to its adapter alongside the
 * image, layout and text views of one cell.
 */
package com.mireno.life.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one hot product cell of PurchaseHotProductAdapter.
 */
final class PurchaseHotProductViewHolder {
	final PurchaseHotProductAdapter adapter;
	LinearLayout productLayout;
	ImageView picView;
	TextView stockView;
	TextView nameView;
	TextView priceView;
	TextView opriceView;
	TextView soldOutView;
	TextView priceHintView;

	PurchaseHotProductViewHolder(PurchaseHotProductAdapter adapter) {
		this.adapter = adapter;
	}
}
