/*
 * Applies the busy period chosen in the dialog. On confirm it formats both pickers as HH:mm into
 * the adapter's pendingKey and selectedKey, and stores "start-end" in the row bean's desc. It then
 * redraws the list and closes the dialog.
 */
package com.mireno.life.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.widget.TimePicker;

import com.mireno.life.bean.ShopHoursBean;

final class BusyTimeConfirmListener implements View.OnClickListener {
	final BusyTimesListAdapter adapter;
	final TimePicker startPicker;
	final TimePicker endPicker;
	final ShopHoursBean bean;
	final Dialog dialog;

	BusyTimeConfirmListener(BusyTimesListAdapter adapter,
			TimePicker startPicker, TimePicker endPicker, ShopHoursBean bean,
			Dialog dialog) {
		this.adapter = adapter;
		this.startPicker = startPicker;
		this.endPicker = endPicker;
		this.bean = bean;
		this.dialog = dialog;
	}

	/**
	 * getCurrentHour and getCurrentMinute return Integer values, which %02d pads to two digits.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public final void onClick(View view) {
		// Take the pickers' current values, which are what the dialog shows. Both keys are reread
		// together.
		this.adapter.pendingKey = String.format("%02d", this.startPicker.getCurrentHour())
				+ ":" + String.format("%02d", this.startPicker.getCurrentMinute());

		this.adapter.selectedKey = String.format("%02d", this.endPicker
				.getCurrentHour())
				+ ":"
				+ String.format("%02d", this.endPicker.getCurrentMinute());
		// For example, a start of 09:00 and an end of 12:30 give desc "09:00-12:30".
		this.bean.desc = (this.adapter.pendingKey + "-" + this.adapter.selectedKey);

		this.adapter.notifyDataSetChanged();
		this.dialog.dismiss();
	}
}
