/*
 * Lowers the selected quantity of a cart product. Above the product's minimum amount it decrements
 * by one. At or below the minimum it opens the delete dialog, whose buttons either remove the
 * product or set the quantity to the minimum. In both branches the group total in the last row is
 * recomputed, the list refreshes and the handler gets message 0.
 */
package com.mireno.life.adapter;

import android.view.View;

import com.mireno.life.bean.PurchaseHotProductBean;

import java.util.ArrayList;

final class HotProductMinusListener implements View.OnClickListener {

	final PurchaseCartAdapter adapter;
	final PurchaseHotProductBean bean;
	final int groupPosition;
	final int childPosition;

	HotProductMinusListener(PurchaseCartAdapter adapter,
			PurchaseHotProductBean bean, int groupPosition, int childPosition) {
		this.adapter = adapter;
		this.bean = bean;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public final void onClick(View v) {
		int minamount = 0;
		try {
			// A missing or non-numeric minimum leaves minamount at 0. Example: with minimum 3,
			// quantity 4 becomes 3, and quantity 3 opens the dialog.
			minamount = Integer.parseInt(bean.getMinamount());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bean.getSelectedNum() > minamount) {
			bean.selectedNum--;
			ArrayList<Object> content = adapter.groups.get(groupPosition)
					.getContent();
			double total = PurchaseCartAdapter.computeTotal(content);
			((PurchaseHotProductBean) content.get(adapter.groups
					.get(groupPosition).getContent().size() - 1))
					.setPrice(total);

			adapter.notifyDataSetChanged();
			adapter.handler.sendEmptyMessage(0);
		} else {
			PurchaseCartAdapter.showDeleteDialog(adapter, bean, minamount,
					groupPosition, childPosition);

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
