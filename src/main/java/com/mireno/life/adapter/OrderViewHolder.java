package com.mireno.life.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached views of one order row of OrderListAdapter: its texts and the eight product image slots.
 */
final class OrderViewHolder {
	final OrderListAdapter adapter;
	TextView addressView;
	TextView timeView;
	View dividerView;
	TextView priceView;
	TextView statusView;
	LinearLayout imageContainer;
	ImageView imageView1;
	ImageView imageView2;
	ImageView imageView3;
	ImageView imageView4;
	ImageView imageView5;
	ImageView imageView6;
	ImageView imageView7;
	ImageView imageView8;

	OrderViewHolder(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
}
