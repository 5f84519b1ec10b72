/*
 * Consumes every group-header click on PurchaseHomeFragment's expandable list, so tapping a
 * section header never collapses the groups that fragment expands after loading.
 */
package com.mireno.life.fragment;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
	final PurchaseHomeFragment owner;

	GroupClickBlocker(PurchaseHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
