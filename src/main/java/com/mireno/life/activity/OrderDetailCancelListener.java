package com.mireno.life.activity;

import android.content.Intent;
import android.view.View;

import com.mireno.life.AppConstants;

final class OrderDetailCancelListener implements View.OnClickListener {

	private final OrderDetailActivity activity;
	
	OrderDetailCancelListener(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Closes the dialog and opens the refund screen with the application's cancel reasons; the
		// order is cancelled there with the chosen reason.
		activity.optionDialog.dismiss();
		String orderId = activity.getIntent().getStringExtra(AppConstants.orderIdKey);
		Intent cancelIntent = new Intent();
		cancelIntent.setClass(activity, OrderDetailRefundActivity.class);
		cancelIntent.putExtra(OrderDetailRefundActivity.key, activity.cancelReasons);
		cancelIntent.putExtra(AppConstants.orderIdKey, orderId);
		activity.startActivity(cancelIntent);
	}
}
