/*
 * Selects one row in ShopServiceListAdapter: it sets every checked state to false, marks this
 * position true and redraws the list.
 */
package com.mireno.life.adapter;

import android.view.View;

import java.util.Set;

final class ShopServiceClickListener implements View.OnClickListener{
	
	final ShopServiceListAdapter adapter;
	
	final int position;
	
	ShopServiceClickListener(ShopServiceListAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	
	@Override
	public void onClick(View v) {
	    // Overwriting existing keys during iteration doesn't change the map's structure, so the
	    // loop is allowed to write.
	    Set<String> set=adapter.checkedStates.keySet();
		
		for(String key:set){
			adapter.checkedStates.put(key, false);
		}
		adapter.checkedStates.put(String.valueOf(position), true);
		adapter.notifyDataSetChanged();
	}

}
