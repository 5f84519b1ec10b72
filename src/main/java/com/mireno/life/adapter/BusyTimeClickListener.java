/*
 * Makes one row of the busy-times list the only checked row. On click it sets every entry in the
 * adapter's checkedStates map to false, marks this row's position as true, and redraws the list.
 */
package com.mireno.life.adapter;

import android.view.View;

import com.mireno.life.util.ToastUtil;

import java.util.Iterator;

final class BusyTimeClickListener implements View.OnClickListener {
	final BusyTimesListAdapter adapter;
	final int position;

	BusyTimeClickListener(BusyTimesListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		Iterator<String> iterator = this.adapter.checkedStates.keySet().iterator();
		while (iterator.hasNext()) {
			this.adapter.checkedStates.put(iterator.next(), Boolean.valueOf(false));
		}
		// Keys are positions written as strings, so position 1 is stored under "1". A position
		// that is not yet in the map is added by this put.
		this.adapter.checkedStates.put(String.valueOf(this.position),
				Boolean.valueOf(true));

		this.adapter.notifyDataSetChanged();

		// Choosing the row at position 1 also shows a fixed warning toast.
		if (this.position == 1)
			ToastUtil.show("在忙碌时段期间，顾客下单只能到店自提！");
	}
}
