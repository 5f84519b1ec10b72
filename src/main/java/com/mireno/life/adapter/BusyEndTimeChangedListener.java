/*
 * Records the end time picked in a TimePicker by writing it to the adapter's selectedKey as
 * zero-padded HH:mm text; for example, hour 9 and minute 5 give "09:05".
 */
package com.mireno.life.adapter;

import android.annotation.SuppressLint;
import android.widget.TimePicker;

final class BusyEndTimeChangedListener implements TimePicker.OnTimeChangedListener {
	
	final BusyTimesListAdapter adapter;
	
	BusyEndTimeChangedListener(BusyTimesListAdapter adapter) {
		this.adapter = adapter;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		adapter.selectedKey = String.format("%02d", hourOfDay) + ":"
				+ String.format("%02d", minute);
	}
}
