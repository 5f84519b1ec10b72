/*
 * Copies each start-time change from a TimePicker into the adapter's pendingKey as zero-padded
 * HH:mm text, for example 14:30. BusyTimeConfirmListener later rereads the picker into the same
 * field.
 */
package com.mireno.life.adapter;

import android.annotation.SuppressLint;
import android.widget.TimePicker;

final class BusyStartTimeChangedListener implements TimePicker.OnTimeChangedListener {
	final BusyTimesListAdapter adapter;

	BusyStartTimeChangedListener(BusyTimesListAdapter adapter) {
		this.adapter = adapter;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		adapter.pendingKey = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute);
	}
}
