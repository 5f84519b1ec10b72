/*
 * Handles the confirm button of the cart delete dialog. It dismisses the dialog, removes the
 * product from the application's hot-product store and posts a ConfigHolder event. It then drops
 * the row, rewrites the group total and refreshes the list, and closes the screen once the store
 * is empty. The positions are the ones captured when PurchaseCartAdapter.getChildView built the
 * row.
 */
package com.mireno.life.adapter;

import android.app.Activity;
import android.view.View;

import com.mireno.life.LiftApplication;
import com.mireno.life.bean.PurchaseHotProductBean;
import com.mireno.life.event.ConfigHolder;

import java.util.ArrayList;

final class DeleteProductListener implements View.OnClickListener {

	final PurchaseCartAdapter adapter;
	final int groupPosition;
	final int childPosition;

	DeleteProductListener(PurchaseCartAdapter adapter, int groupPosition, int childPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public final void onClick(View v) {
		adapter.dialog.dismiss();
		LiftApplication app = LiftApplication.getInstance();
		// The bean must be read here, before the row is removed below; afterwards this index
		// points at the next item.
		app.removeHotProduct((PurchaseHotProductBean) adapter.groups
				.get(groupPosition).getContent().get(childPosition));
		ConfigHolder holder = new ConfigHolder();
		de.greenrobot.event.EventBus.getDefault().post(holder);
		adapter.groups
				.get(groupPosition)
				.getContent()
				.remove(childPosition);
		ArrayList<Object> list = adapter.groups
				.get(groupPosition)
				.getContent();
		double total = PurchaseCartAdapter.computeTotal(list);
		((PurchaseHotProductBean) list.get(
				adapter.groups.get(
						groupPosition).getContent()
						.size() - 1)).setPrice(total);
		// Only the total row is left, so the whole group goes
		if (list == null || (list != null && list.size() == 1)) {
			adapter.groups.remove(groupPosition);
		}
		adapter.notifyDataSetChanged();
		adapter.handler.sendEmptyMessage(0);
		// The context is cast to Activity, so the adapter must have been built with an Activity.
		if (app.getHotProductCount() <= 0) {
			((Activity) adapter.context).finish();
		}
	}
}
