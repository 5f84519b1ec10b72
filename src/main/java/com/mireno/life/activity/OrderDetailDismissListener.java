/*
 * Closes the order screen's option dialog on any click, with no other effect.
 */
package com.mireno.life.activity;

import android.view.View;

final class OrderDetailDismissListener implements View.OnClickListener {

	private final OrderDetailActivity activity;
	
	OrderDetailDismissListener(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.optionDialog.dismiss();
	}
}
