/*
 * Handles the order confirmation dialog, where cancel only closes it. Confirm closes it, fills in
 * the coordinates from the application's last location when the activity has none fixed, shows
 * loading and asks the activity to process the order with action "1".
 */
package com.mireno.life.activity;

import android.view.View;

import com.mireno.life.AppConstants;
import com.mireno.life.LiftApplication;
import com.mireno.life.R;

final class OrderDetailConfirmListener implements View.OnClickListener {

	private final OrderDetailActivity activity;
	
	OrderDetailConfirmListener(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			activity.confirmDialog.dismiss();
			break;
		case R.id.confirm:
			activity.confirmDialog.dismiss();
			if (!activity.locationFixed) {
				LiftApplication application = LiftApplication.getInstance();
				// With no stored location, the activity keeps whatever latitude and longitude it
				// already holds.
				if (application.location != null) {
					activity.latitude = application.location.lat;
					activity.longitude = application.location.lng;
				}
			}
			activity.showLoading();
			String orderId = activity.getIntent().getStringExtra(AppConstants.orderIdKey);
			activity.processOrder(orderId, "1", "", "");
			break;
		}		
	}
}
