/*
 * Makes one category the only checked entry. Every key in the adapter's checkedStates is set
 * false, the clicked position's decimal-string key is set true, and the list redraws. Example:
 * with "1" checked, clicking position 2 leaves only "2" true.
 */
package com.mireno.life.adapter;

import android.view.View;

import java.util.Set;

final class ShopCategoryClickListener implements View.OnClickListener {

	final ShopCategoryListAdapter adapter;
	final int position;

	ShopCategoryClickListener(ShopCategoryListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		Set<String> keySet = adapter.checkedStates.keySet();
		for (String key : keySet) {
			adapter.checkedStates.put(key, false);
		}
		adapter.checkedStates.put(String.valueOf(position), true);
		adapter.notifyDataSetChanged();

	}

}
