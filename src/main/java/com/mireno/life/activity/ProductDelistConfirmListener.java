/*
 * Handles the product delist confirmation dialog. Cancel closes it, and confirm closes it, shows a
 * progress message and sets the selected product's state to "3".
 */
package com.mireno.life.activity;

import android.view.View;

import com.mireno.life.R;

final class ProductDelistConfirmListener implements View.OnClickListener {

	private final ProductManageActivity activity;
	
	ProductDelistConfirmListener(ProductManageActivity activity) {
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
			activity.showProgress("下架中...");
			// "3" is the same state value that the manage screen's third tab filters on.
			activity.updateProductState(activity.selectedProduct.id, "3");
			break;
		default:
			break;
		}		
	}
}
