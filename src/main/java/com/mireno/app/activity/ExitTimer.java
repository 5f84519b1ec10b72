/*
 * Two-second countdown started on the first back press in double-press exit mode. When it ends it
 * resets the press count, so a second press must come within 2000 ms.
 */
package com.mireno.app.activity;

import android.os.CountDownTimer;

final class ExitTimer extends CountDownTimer {
    final TXAbsActivity activity;

    public ExitTimer(TXAbsActivity activity) {
        super(2000, 500);
        this.activity = activity;
    }
    @Override
    public final void onFinish() {
        activity.exitClickCount = 0;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
