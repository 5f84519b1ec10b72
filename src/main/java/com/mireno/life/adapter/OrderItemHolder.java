/*
 * Caches one order row's views so a recycled row is rebound without new lookups, and keeps the
 * adapter that created it.
 */
package com.mireno.life.adapter;

import android.view.View;
import android.widget.TextView;

public final class OrderItemHolder {
	final OrderItemAdapter adapter;

	public TextView productName;
	public TextView orderTime;
	public View divider;
	public TextView price;
	public TextView payStatus;

	public OrderItemHolder(OrderItemAdapter adapter) {
		this.adapter = adapter;
	}
}
