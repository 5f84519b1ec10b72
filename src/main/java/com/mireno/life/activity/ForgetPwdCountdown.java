/*
 * Runs the sixty-second wait on the forgotten password screen before a code can be sent again.
 * Each tick shows the remaining whole seconds, and on finish the countdown text goes away and the
 * send-code button returns.
 */
package com.mireno.life.activity;

import android.os.CountDownTimer;
import android.view.View;

final class ForgetPwdCountdown extends CountDownTimer {

	private final ForgetPwdActivity activity;
	
	public ForgetPwdCountdown(ForgetPwdActivity activity) {
		super(60 * 1000, 1000);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.countdownText.setVisibility(View.GONE);
		activity.sendCodeButton.setVisibility(View.VISIBLE);	
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The division truncates, so 30,700 ms left shows as 30.
		int time = (int) (millisUntilFinished / 1000);
		activity.countdownText.setText(time + "秒");
	}
}
