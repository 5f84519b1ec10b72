/*
 * Counts down sixty seconds in one-second ticks and writes the remaining seconds into the
 * countdown text. When time runs out it hides that text and shows the send-code button again.
 */
package com.mireno.life.activity;

import android.os.CountDownTimer;
import android.view.View;

final class BalanceApplyCountdown extends CountDownTimer {

	private final BalanceApplyActivity activity;

	public BalanceApplyCountdown(BalanceApplyActivity activity) {
		super(60 * 1000, 1000);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.tvCountdown.setVisibility(View.GONE);
		activity.btnSendCode.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTick(long time) {
		// Integer division drops the fraction, so 59,400 ms left shows as 59.
		int second = (int) (time / 1000);
		activity.tvCountdown.setText(second + "秒");
	}
}
