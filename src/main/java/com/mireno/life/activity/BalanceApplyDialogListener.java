/*
 * Handles clicks from the confirm dialog's buttons: cancel only dismisses it, and confirm
 * dismisses it and then asks the activity to draw cash with amountInput.
 */
package com.mireno.life.activity;

import android.view.View;

import com.mireno.life.R;

final class BalanceApplyDialogListener
implements View.OnClickListener
{
	final BalanceApplyActivity activity;

	BalanceApplyDialogListener(final BalanceApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Clicks from any other view id do nothing.
		switch (v.getId()) {
		case R.id.cancel:
			this.activity.confirmDialog.dismiss();
			break;
		case R.id.confirm:
			this.activity.confirmDialog.dismiss();
			this.activity.drawCash(this.activity.amountInput);
			break;
		}
	}
}
