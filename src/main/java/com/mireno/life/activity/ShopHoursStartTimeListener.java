/*
 * Keeps the activity's startTime in step with the start picker on every change, zero-padded, so
 * hour 18 and minute 5 give "18:05".
 */
package com.mireno.life.activity;

import android.widget.TimePicker;

final class ShopHoursStartTimeListener
implements TimePicker.OnTimeChangedListener {
    final ShopHoursActivity activity;

    ShopHoursStartTimeListener(ShopHoursActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        this.activity.startTime = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute);
    }
}
