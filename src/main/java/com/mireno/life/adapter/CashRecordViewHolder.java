/*
 * Caches the price, status and time TextViews of one cash-record row, which is kept as the row
 * view's tag.
 */
package com.mireno.life.adapter;

import android.widget.TextView;

final class CashRecordViewHolder {
	final CashRecordAdapter adapter;
	TextView priceView;
	TextView statusView;
	TextView timeView;

	CashRecordViewHolder(CashRecordAdapter adapter) {
		this.adapter = adapter;
	}
}
