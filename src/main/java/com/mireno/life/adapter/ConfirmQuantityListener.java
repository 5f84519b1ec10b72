/*
 * Serves as the close handler of a product's quantity dialog: it resets the bean's selected count
 * and dismisses the dialog if it is still showing.
 */
package com.mireno.life.adapter;

import android.app.Dialog;
import android.view.View;

import com.mireno.life.bean.PurchaseHotProductBean;

final class ConfirmQuantityListener implements View.OnClickListener {
	final PurchaseHotProductAdapter adapter;
	final Dialog dialog;
	final PurchaseHotProductBean bean;

	ConfirmQuantityListener(PurchaseHotProductAdapter adapter,
			Dialog dialog, PurchaseHotProductBean bean) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.bean = bean;
	}

	@Override
	public final void onClick(View view) {
		// Reset the selected quantity to the minimum order amount
		int count = 0;
		// A minamount that is null or not a number leaves the count at 0; the exception is only
		// printed.
		try {
			count = Integer.parseInt(this.bean.getMinamount());
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.bean.setSelectedNum(count);

		if ((this.dialog != null) && (this.dialog.isShowing()))
			this.dialog.dismiss();
	}
}
