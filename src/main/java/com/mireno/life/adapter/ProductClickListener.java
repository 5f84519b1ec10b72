/*
 * Selects one product row when its radio button is tapped: it clears every checked state, marks
 * this position true, redraws the list and tells the adapter's listener.
 */
package com.mireno.life.adapter;

import android.view.View;

import java.util.Set;

final class ProductClickListener implements View.OnClickListener{
	
	final ProductListAdapter2 adapter;
	
	final int position;
	
	ProductClickListener(ProductListAdapter2 adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	
	@Override
	public void onClick(View v) {
		// Overwriting values of existing keys while walking the key set is allowed, since it
		// doesn't change the map's structure.
		Set<String> set=adapter.checkedStates.keySet();
		for(String key: set){
			adapter.checkedStates.put(key, false);
		}
		
		adapter.checkedStates.put(String.valueOf(position), true);
		
		adapter.notifyDataSetChanged();
		
		// The listener is optional; the two-argument adapter constructor leaves it null.
		if(adapter.listener!=null){
			adapter.listener.onViewClicked(v);
		}
	}

}
