/*
 * Handles a tap on a shop-hours row. Only the row at position 1 reacts, opening the adapter's
 * busy-times dialog for that row's bean; taps on other rows do nothing.
 */
package com.mireno.life.adapter;

import android.view.View;

import com.mireno.life.bean.ShopHoursBean;

final class ShopHoursClickListener implements View.OnClickListener {
	final BusyTimesListAdapter adapter;
	final int position;
	final ShopHoursBean bean;

	ShopHoursClickListener(BusyTimesListAdapter adapter, int position,
			ShopHoursBean bean) {
		this.adapter = adapter;
		this.position = position;
		this.bean = bean;
	}

	@Override
	public final void onClick(View view) {
		if (this.position == 1)
			BusyTimesListAdapter.showBusyTimesDialog(this.adapter, this.bean);
	}
}
