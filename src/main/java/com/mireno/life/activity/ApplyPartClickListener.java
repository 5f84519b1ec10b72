/*
 * Handles a click in the delivery popup of ApplyPartInActivity by dismissing the popup, showing
 * "是" in the delivery field and setting the activity's cityId to 1.
 */
package com.mireno.life.activity;

import android.view.View;

final class ApplyPartClickListener implements View.OnClickListener {
	
	final ApplyPartInActivity activity;

	ApplyPartClickListener(ApplyPartInActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.deliveryPopup.dismiss();
		activity.tvDelivery.setText("是");
		activity.cityId = 1;
	}

}
