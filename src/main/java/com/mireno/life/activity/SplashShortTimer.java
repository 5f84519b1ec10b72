/*
 * A 1000 ms splash timer that calls navigateNext on expiry unless the activity is finishing; its
 * 250 ms ticks do nothing.
 */
package com.mireno.life.activity;

import android.os.CountDownTimer;

final class SplashShortTimer
extends CountDownTimer {
    final SplashActivity activity;

    SplashShortTimer(SplashActivity activity) {
        super(1000, 250);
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
