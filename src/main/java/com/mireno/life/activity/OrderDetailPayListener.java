/*
 * Runs when the edit view reports that entry is complete. It starts the loading spin on the
 * receive dialog and stores the remark. It then fills in coordinates from the application location
 * if the activity has none fixed, and asks the activity to process the order with action "5" and
 * that remark.
 */
package com.mireno.life.activity;

import android.view.View;

import com.mireno.life.AppConstants;
import com.mireno.life.LiftApplication;
import com.mireno.life.view.EditCompleteListener;

final class OrderDetailPayListener implements EditCompleteListener {

	private final OrderDetailActivity activity;
	
	OrderDetailPayListener(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onComplete(String remark) {
		if (activity.rotateAnimation != null && activity.receiveDialog != null) {
        	activity.loadingImage.setVisibility(View.VISIBLE);
        	activity.loadingImage.clearAnimation();
        	activity.loadingImage.startAnimation(activity.rotateAnimation);
        	// The remark is stored only inside this check, so if the animation or dialog is
        	// missing, the request sends whatever remark the activity already held.
        	activity.remark = remark;
        }
		if (!activity.locationFixed) {
			LiftApplication application = LiftApplication.getInstance();
			if (application.location != null) {
				activity.latitude = application.location.lat;
				activity.longitude = application.location.lng;
			}
		}
		String orderId = activity.getIntent().getStringExtra(AppConstants.orderIdKey);
		activity.processOrder(orderId, "5", "", activity.remark);
	}
}
