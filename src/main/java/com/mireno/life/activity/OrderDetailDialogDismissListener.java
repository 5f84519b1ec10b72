/*
 * Closes the order screen's receive dialog on any click, whichever view it is set on.
 */
package com.mireno.life.activity;

import android.view.View;

final class OrderDetailDialogDismissListener implements View.OnClickListener {

	private final OrderDetailActivity activity;
	
	OrderDetailDialogDismissListener(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.receiveDialog.dismiss();
	}
}
