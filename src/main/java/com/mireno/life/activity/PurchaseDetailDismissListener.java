/*
 * Closes the Dialog it was built with when the clicked view fires, and keeps the owning
 * PurchaseDetailActivity alongside that dialog.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.view.View;

final class PurchaseDetailDismissListener implements View.OnClickListener {
	
	final PurchaseDetailActivity activity;
	
	final Dialog dialog;

	PurchaseDetailDismissListener(PurchaseDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}

}
