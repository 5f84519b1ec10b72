/*
 * Caches the product name, order time, price and payment text views and the divider of one
 * PurchaseRecordAdapter row, and is kept in that row's tag.
 */
package com.mireno.life.adapter;

import android.view.View;
import android.widget.TextView;

public final class RecordViewHolder {

	public TextView productNameText;
	public TextView orderTimeText;
	public View dividerView;
	public TextView priceText;
	public TextView paymentText;

	final PurchaseRecordAdapter adapter;

	public RecordViewHolder(PurchaseRecordAdapter adapter) {
		this.adapter = adapter;
	}
}
