/*
 * Caches the views of one busy-times row (its layout, title text, value text and radio button),
 * together with the owning adapter.
 */
package com.mireno.life.adapter;

import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class BusyTimesViewHolder {
	final BusyTimesListAdapter adapter;
	RelativeLayout rowLayout;
	TextView titleView;
	TextView valueView;
	RadioButton radioButton;

	BusyTimesViewHolder(BusyTimesListAdapter adapter) {
		this.adapter = adapter;
	}
}
