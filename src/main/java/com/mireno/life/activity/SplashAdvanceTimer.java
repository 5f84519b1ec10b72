package com.mireno.life.activity;

import android.os.CountDownTimer;

/**
 * Marks the splash data ready after 3000 ms, so the activation answer navigates at once; the
 * 500 ms ticks are ignored.
 */
final class SplashAdvanceTimer
extends CountDownTimer {
    final SplashActivity activity;

    SplashAdvanceTimer(SplashActivity activity) {
        super(3000, 500);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        this.activity.isDataReady = true;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
