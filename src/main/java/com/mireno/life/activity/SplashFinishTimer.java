/*
 * After 3000 ms, moves the splash activity on through navigateNext unless the activity is already
 * finishing; the 500 ms ticks do nothing.
 */
package com.mireno.life.activity;

import android.os.CountDownTimer;

final class SplashFinishTimer
extends CountDownTimer {
    final SplashActivity activity;

    SplashFinishTimer(SplashActivity activity) {
        super(3000, 500);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        if (this.activity.isFinishing()) {
            return;
        }
        this.activity.navigateNext();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
