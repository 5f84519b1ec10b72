/*
 * On a click, closes the given dialog, shows loading and submits the activity's purchase orders
 * with the pay type selected in the activity.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.view.View;

final class PurchaseDetailConfirmListener implements View.OnClickListener {

	private final PurchaseDetailActivity activity;
	private final Dialog dialog;
	
	PurchaseDetailConfirmListener(PurchaseDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
		activity.showLoading();
		// The pay type is read at click time, so a selection made while the dialog was open is the
		// one used.
		String payType = activity.getSelectedPayTypeId();
		activity.submitOrder(activity.purchaseOrders, payType);
	}
}
