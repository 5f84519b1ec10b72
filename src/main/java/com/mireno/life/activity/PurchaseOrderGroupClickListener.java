/*
 * Group-click handler for PurchaseOrderDetailActivity's expandable list that always returns true,
 * which consumes the click so the list's default expand or collapse on tap does not run.
 */
package com.mireno.life.activity;

import android.view.View;
import android.widget.ExpandableListView;

final class PurchaseOrderGroupClickListener implements ExpandableListView.OnGroupClickListener {
	
	final PurchaseOrderDetailActivity activity;

	PurchaseOrderGroupClickListener(PurchaseOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}
}
