/*
 * Shows a 60-second countdown in loadingView, then hides loadingView and shows sendCodeButton
 * again.
 */
package com.mireno.life.activity;

import android.view.View;

import android.os.CountDownTimer;

final class StaffAddCodeCountdownTimer
extends CountDownTimer {
    final StaffAddActivity activity;

    public StaffAddCodeCountdownTimer(StaffAddActivity activity) {
        super(60000, 1000);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.sendCodeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Shows the whole seconds left, so 45999 ms gives 45 followed by the fixed suffix.
        this.activity.loadingView.setText(millisUntilFinished / 1000 + "\u79d2");
    }
}
