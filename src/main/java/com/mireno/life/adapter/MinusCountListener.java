/*
 * Lowers a ProductAdapter item's selected quantity, then refreshes the list and sends handler
 * message 0.
 */
package com.mireno.life.adapter;

import android.view.View;

import com.mireno.life.bean.PurchaseProductBean;

final class MinusCountListener implements View.OnClickListener {

	final ProductAdapter adapter;
	final PurchaseProductBean bean;

	MinusCountListener(ProductAdapter adapter, PurchaseProductBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public final void onClick(View v) {
		int mincount = 0;
		try {
			mincount = Integer.parseInt(bean.mincount);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Above the minimum it steps down by one; otherwise it clears to 0. Example: with minimum
		// 3, quantity 4 becomes 3 and quantity 3 becomes 0.
		if (bean.selectedNum > mincount) {
			bean.selectedNum--;
			adapter.notifyDataSetChanged();
			adapter.handler.sendEmptyMessage(0);
		} else {
			bean.selectedNum = 0;
			adapter.notifyDataSetChanged();
			adapter.handler.sendEmptyMessage(0);
		}
		
	}

}
