package com.mireno.life.activity;

import android.view.View;

import com.mireno.life.AppConstants;

final class OrderDetailCancelListener implements View.OnClickListener {

	private final OrderDetailActivity activity;
	
	OrderDetailCancelListener(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.showProgress("取消中...");
		String orderId = activity.getIntent().getStringExtra(AppConstants.orderIdKey);
		// Cancels by sending status "-1" with "0"; no confirmation dialog is shown first.
		activity.updateOrderStatus(orderId, "-1", "0", "");
	}
}
