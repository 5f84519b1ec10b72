/*
 * Raises the selected quantity of a cart product after checking stock, then the purchase limit,
 * each of which shows a toast and stops. Otherwise a quantity below the minimum jumps straight to
 * it, else it grows by one. The group total in the last row is then recomputed, the list refreshes
 * and the handler gets message 0.
 */
package com.mireno.life.adapter;

import android.view.View;

import com.mireno.life.bean.PurchaseHotProductBean;
import com.mireno.life.util.ToastUtil;

import java.util.ArrayList;

final class HotProductPlusListener implements View.OnClickListener {

	final PurchaseCartAdapter adapter;
	final PurchaseHotProductBean bean;
	final int groupPosition;

	HotProductPlusListener(PurchaseCartAdapter adapter,
			PurchaseHotProductBean bean, int groupPosition) {
		this.adapter = adapter;
		this.bean = bean;
		this.groupPosition = groupPosition;
	}

	@Override
	public final void onClick(View v) {
		int stock = 0;
		int limitcount = 0;
		int mincount = 0;
		// Each value is parsed separately, so a failure leaves only that value at 0. A stock or
		// limit of 0 then blocks an increase from any non-negative quantity.
		try {
			stock = Integer.parseInt(bean.getStock());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			limitcount = Integer.parseInt(bean.getLimitamount());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mincount = Integer.parseInt(bean.getMinamount());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bean.selectedNum >= stock || mincount > stock) {
			ToastUtil.show("此货物库存不足!");
			return;
		}

		if (bean.selectedNum >= limitcount) {
			ToastUtil.show("选择货物数量不能超过上限！");
			return;
		}

		// Example: stock 10, limit 5, minimum 3. From 0 the first click gives 3, the next ones
		// give 4 and then 5, and at 5 the limit toast shows.
		if (bean.selectedNum < mincount) {
			bean.selectedNum = mincount;
			ArrayList<Object> content = adapter.groups.get(groupPosition)
					.getContent();
			double total = PurchaseCartAdapter.computeTotal(content);
			((PurchaseHotProductBean) content.get(adapter.groups
					.get(groupPosition).getContent().size() - 1))
					.setPrice(total);

			adapter.notifyDataSetChanged();
			adapter.handler.sendEmptyMessage(0);
		} else {
			bean.selectedNum++;
			ArrayList<Object> content = adapter.groups.get(groupPosition)
					.getContent();
			double total = PurchaseCartAdapter.computeTotal(content);
			((PurchaseHotProductBean) content.get(adapter.groups
					.get(groupPosition).getContent().size() - 1))
					.setPrice(total);

			adapter.notifyDataSetChanged();
			adapter.handler.sendEmptyMessage(0);
		}
	}

}
