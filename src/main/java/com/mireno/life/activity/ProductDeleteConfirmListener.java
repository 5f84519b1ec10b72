/*
 * Handles the product delete confirmation dialog. Cancel closes it, and confirm closes it, shows a
 * progress message and deletes the selected product by its id.
 */
package com.mireno.life.activity;

import android.view.View;

import com.mireno.life.R;

final class ProductDeleteConfirmListener implements View.OnClickListener {

	private final ProductManageActivity activity;
	
	ProductDeleteConfirmListener(ProductManageActivity activity) {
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
			activity.showProgress("删除中...");
			// selectedProduct must be set before the dialog can be confirmed, since its id is read
			// here.
			activity.deleteProduct(activity.selectedProduct.id);
			break;
		default:
			break;
		}		
	}
}
