/*
 * Caches the name, price and amount text views of one goods row built by PurchaseGoodsAdapter.
 */
package com.mireno.life.adapter;

import android.widget.TextView;

public final class GoodsViewHolder {

	public TextView nameText;
	public TextView priceText;
	public TextView amountText;
	
	final PurchaseGoodsAdapter adapter;

	public GoodsViewHolder(PurchaseGoodsAdapter adapter) {
		this.adapter = adapter;
	}
	
}
