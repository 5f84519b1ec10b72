/*
 * Groups one product row's name, price and amount views with the adapter that made it.
 */
package com.mireno.life.adapter;

import android.widget.TextView;

public final class PurchaseOrderHolder {
	final PurchaseOrderAdapter adapter;
	public TextView name;
	public TextView price;
	public TextView amount;

	public PurchaseOrderHolder(PurchaseOrderAdapter adapter) {
		this.adapter = adapter;
	}
}
