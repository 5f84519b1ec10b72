/*
 * Handles the product listing confirmation dialog. Cancel closes it, and confirm closes it, shows
 * a progress message and sets the selected product's state to "1".
 */
package com.mireno.life.activity;

import android.view.View;

import com.mireno.life.R;

final class ProductListingConfirmListener implements View.OnClickListener {

	private final ProductManageActivity activity;
	
	ProductListingConfirmListener(ProductManageActivity activity) {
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
			activity.showProgress("上架中...");
			// "1" is the same state value that the manage screen's first tab filters on.
			activity.updateProductState(activity.selectedProduct.id, "1");
			break;
		default:
			break;
		}		
	}
}
