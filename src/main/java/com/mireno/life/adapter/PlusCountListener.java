/*
 * Raises a ProductAdapter item's selected quantity using the same stock, limit and minimum rules
 * as HotProductPlusListener, but with no group total to rewrite.
 */
package com.mireno.life.adapter;

import android.view.View;

import com.mireno.life.bean.PurchaseProductBean;
import com.mireno.life.util.ToastUtil;

final class PlusCountListener implements View.OnClickListener {

	final ProductAdapter adapter;
	final PurchaseProductBean bean;

	PlusCountListener(ProductAdapter adapter, PurchaseProductBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public final void onClick(View v) {
		int stock = 0;
		int limitcount = 0;
		int mincount = 0;
		try {
			stock = Integer.parseInt(bean.stock);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			limitcount = Integer.parseInt(bean.limitcount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mincount = Integer.parseInt(bean.mincount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The stock toast shows when the quantity has reached the stock or when the minimum alone
		// exceeds it. Fields that fail to parse count as 0.
		if (bean.selectedNum >= stock || mincount > stock) {
			ToastUtil.show("此货物库存不足!");
			return;
		}

		if (bean.selectedNum >= limitcount) {
			ToastUtil.show("选择货物数量不能超过上限！");
			return;
		}

		// Below the minimum the quantity jumps straight to it: with minimum 3, one click turns 0
		// into 3.
		if (bean.selectedNum < mincount) {
			bean.selectedNum = mincount;
			adapter.notifyDataSetChanged();
			adapter.handler.sendEmptyMessage(0);
		} else {
			bean.selectedNum++;
			adapter.notifyDataSetChanged();
			adapter.handler.sendEmptyMessage(0);
		}
	}

}
