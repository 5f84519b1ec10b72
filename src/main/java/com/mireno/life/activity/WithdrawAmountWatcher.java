/*
 * Checks the withdrawal amount on each text change and enables the withdraw button only for a
 * valid amount, which also turns the input text red. Any rejection disables the button and sets
 * the text black. The checks run in order: the amount must parse, be at least minAmount, not
 * exceed the balance and not exceed singleLimit, with a toast for the last two.
 */
package com.mireno.life.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;

import com.mireno.life.R;
import com.mireno.life.util.ToastUtil;

final class WithdrawAmountWatcher implements TextWatcher {

	private final BalanceCrashActivity activity;
	
	WithdrawAmountWatcher(BalanceCrashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty input only disables the button and leaves the text color as it was.
		int length = s.length();
		if (length == 0) {
			activity.withdrawButton.setEnabled(false);
			return;
		}
		
		float amount;
		try {
			amount = Float.parseFloat(s.toString());
		} catch (NumberFormatException e) {
			activity.withdrawButton.setEnabled(false);
			activity.amountInput.setTextColor(activity.getResources().getColor(R.color.public_black));
			return;
		}
		// No toast is shown below the minimum, so typing the first digits of a larger amount stays
		// quiet.
		if (amount < activity.minAmount) {
			activity.withdrawButton.setEnabled(false);
			activity.amountInput.setTextColor(activity.getResources().getColor(R.color.public_black));
		} else if (activity.balance == null || amount > Float.valueOf(activity.balance)) {
			activity.withdrawButton.setEnabled(false);
			activity.amountInput.setTextColor(activity.getResources().getColor(R.color.public_black));
			ToastUtil.show("提现金额不能超过可提金额");
		} else if (amount > activity.singleLimit) {
			activity.withdrawButton.setEnabled(false);
			activity.amountInput.setTextColor(activity.getResources().getColor(R.color.public_black));
			ToastUtil.show("单笔提现金额不能超过" + activity.singleLimit + "元");
		} else {
			activity.withdrawButton.setEnabled(true);
			activity.amountInput.setTextColor(activity.getResources().getColor(R.color.public_red));
		}
	}
}
