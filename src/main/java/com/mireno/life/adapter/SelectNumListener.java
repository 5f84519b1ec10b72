/*
 * Handles the cancel button of the cart delete dialog. It dismisses the dialog held by the adapter
 * and sets the product's quantity to num, which HotProductMinusListener passes as the product's
 * minimum amount.
 */
package com.mireno.life.adapter;

import android.view.View;

import com.mireno.life.bean.PurchaseHotProductBean;

final class SelectNumListener implements View.OnClickListener {

	final PurchaseCartAdapter adapter;
	final PurchaseHotProductBean bean;
	final int num;

	SelectNumListener(PurchaseCartAdapter adapter,
			PurchaseHotProductBean bean, int num) {
		this.adapter = adapter;
		this.bean = bean;
		this.num = num;
	}

	@Override
	public final void onClick(View v) {
		adapter.dialog.dismiss();
		bean.selectedNum = num;
	}
}
