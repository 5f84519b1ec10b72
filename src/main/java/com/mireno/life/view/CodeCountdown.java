package com.mireno.life.view;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * Sixty-second countdown of a verification code, ticking each second in the countdown label; on
 * finish it hides the label and shows the send-code button again.
 */
public final class CodeCountdown extends CountDownTimer {

	private final TextView countdownText;
	private final TextView sendCodeText;

	public CodeCountdown(TextView countdownText, TextView sendCodeText) {
		super(60 * 1000, 1000);
		this.countdownText = countdownText;
		this.sendCodeText = sendCodeText;
	}

	@Override
	public void onFinish() {
		countdownText.setVisibility(View.GONE);
		sendCodeText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		countdownText.setText(millisUntilFinished / 1000 + "秒");
	}
}
