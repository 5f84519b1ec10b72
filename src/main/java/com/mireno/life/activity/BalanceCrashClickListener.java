/*
 * Handles the two buttons of the withdrawal confirmation dialog. Cancel only closes the dialog,
 * while confirm closes it, shows loading and sends the withdrawal request for the text given at
 * construction.
 */
package com.mireno.life.activity;

import android.view.View;

import com.mireno.life.R;

final class BalanceCrashClickListener implements View.OnClickListener {

	private final BalanceCrashActivity activity;
	private final String text;
	
	BalanceCrashClickListener(BalanceCrashActivity activity, String text) {
		this.activity = activity; this.text = text;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			activity.confirmDialog.dismiss();
			break;
		case R.id.confirm:
			activity.confirmDialog.dismiss();
			activity.showLoading();
			BalanceCrashActivity.requestWithdraw(activity, text);
			break;
		}
	}
}
