/*
 * Keeps the activity's endTime in step with the end picker on every change, zero-padded, so hour 7
 * and minute 0 give "07:00".
 */
package com.mireno.life.activity;

import android.widget.TimePicker;

final class ShopHoursEndTimeListener
implements TimePicker.OnTimeChangedListener {
    final ShopHoursActivity activity;

    ShopHoursEndTimeListener(ShopHoursActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        this.activity.endTime = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute);
    }
}
