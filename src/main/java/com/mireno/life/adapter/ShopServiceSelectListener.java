/*
 * Selects one row in ShopServiceListAdapter: it sets every checked state to false, marks this
 * position true and redraws the list.
 */
package com.mireno.life.adapter;

import android.view.View;

import java.util.Set;

final class ShopServiceSelectListener implements View.OnClickListener{

	final ShopServiceListAdapter adapter;
	
	final int position;

	ShopServiceSelectListener(ShopServiceListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		// Writing to existing keys while iterating is allowed because it doesn't add or remove
		// entries.
		Set<String> set=adapter.checkedStates.keySet();
		
		for(String key:set){
			adapter.checkedStates.put(key, false);
		}
		adapter.checkedStates.put(String.valueOf(position), true);
		adapter.notifyDataSetChanged();
	}

}
