/*
 * Countdown for the register screen's verification code. It shows the remaining seconds, then
 * swaps the countdown text back for the send-code button.
 */
package com.mireno.life.activity;

import android.os.CountDownTimer;
import android.view.View;

final class RegisterCountDownTimer extends CountDownTimer
{
    final RegisterActivity activity;

    public RegisterCountDownTimer(final RegisterActivity activity)
    {
        // The countdown lasts 60000 ms in total, with one tick every 1000 ms.
        super(60000, 1000);
        this.activity = activity;
    }

    public final void onFinish()
    {
        activity.countdownText.setVisibility(View.GONE);
        activity.sendCodeButton.setVisibility(View.VISIBLE);
    }

    public final void onTick(long millisUntilFinished)
    {
        // Integer division truncates the time. For example, 59500 ms shows as "59秒".
        activity.countdownText.setText(millisUntilFinished / 1000 + "秒");
    }
}
