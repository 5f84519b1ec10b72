/*
 * Handles a click that lowers a hot product's selected count by one and shows the new count in the
 * given text view, keeping the count at or above the bean's minimum amount.
 */
package com.mireno.life.adapter;

import android.view.View;
import android.widget.TextView;

import com.mireno.life.bean.PurchaseHotProductBean;

final class PurchaseHotCountClickListener implements View.OnClickListener {

	final PurchaseHotProductAdapter purchaseAdapter;
	final PurchaseHotProductBean bean;
	final TextView countView;

	PurchaseHotCountClickListener(
			PurchaseHotProductAdapter purchaseAdapter,
			PurchaseHotProductBean bean, TextView countView) {
		super();
		this.purchaseAdapter = purchaseAdapter;
		this.bean = bean;
		this.countView = countView;
	}

	// Decreases the selected count, never below the minimum amount
	@Override
	public final void onClick(View v) {
		int minAmount = 0;
		try {
			minAmount = Integer.parseInt(bean.getMinamount());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With a minimum of "2", a count of 3 drops to 2, a count of 2 stays 2, and a count of 1
		// is raised to 2. A minimum that fails to parse counts as 0.
		if (bean.getSelectedNum() > minAmount) {
			bean.selectedNum--;
		} else {
			bean.selectedNum = minAmount;
		}
		countView.setText("" + bean.selectedNum);
	}

}
