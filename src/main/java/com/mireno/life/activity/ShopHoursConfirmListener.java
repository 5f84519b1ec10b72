/*
 * Confirm button of the hours dialog: writes both pickers' times back as zero-padded HH:mm
 * strings, copies the resulting range into the selected row's desc, refreshes the list and closes
 * the dialog.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TimePicker;

final class ShopHoursConfirmListener
implements View.OnClickListener {
    final ShopHoursActivity activity;
    final TimePicker endPicker;
    final Dialog dialog;
    final TimePicker startPicker;

    ShopHoursConfirmListener(ShopHoursActivity activity, TimePicker startPicker, TimePicker endPicker, Dialog dialog) {
        this.activity = activity;
        this.startPicker = startPicker;
        this.endPicker = endPicker;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Take the pickers' current values, which are what the dialog shows; both are re-read, so
        // the pair is replaced as a whole.
        this.activity.startTime = String.format("%02d", this.startPicker.getCurrentHour()) + ":" + String.format("%02d", this.startPicker.getCurrentMinute());
        this.activity.endTime = String.format("%02d", this.endPicker.getCurrentHour()) + ":" + String.format("%02d", this.endPicker.getCurrentMinute());
        // For example, start 9:05 and end 18:30 give startTime "09:05", endTime "18:30" and desc
        // "09:05-18:30".
        this.activity.selectedHours.desc = this.activity.startTime + "-" + this.activity.endTime;
        // The adapter is notified before the dialog is dismissed, so the list shows the new range.
        this.activity.hoursAdapter.notifyDataSetChanged();
        this.dialog.dismiss();
    }
}
