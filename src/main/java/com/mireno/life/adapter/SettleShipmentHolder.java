/*
 * Keeps a shipment child row's name, price and amount views, and its adapter, across recycling.
 */
package com.mireno.life.adapter;

import android.widget.TextView;

final class SettleShipmentHolder {
	final SettleShipmentAdapter adapter;
	TextView name;
	TextView price;
	TextView amount;

	SettleShipmentHolder(SettleShipmentAdapter adapter) {
		this.adapter = adapter;
	}
}
