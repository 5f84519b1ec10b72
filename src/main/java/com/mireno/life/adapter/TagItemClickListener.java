/*
 * Handles a tap on a tag's radio button by making it the only checked position and redrawing the
 * list, without calling the adapter's listener.
 */
package com.mireno.life.adapter;

import android.view.View;

import java.util.Set;

final class TagItemClickListener implements View.OnClickListener{
	
	final TagListAdapter adapter;
	
	final int position;
	
	TagItemClickListener(TagListAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	
	@Override
	public void onClick(View v) {
		// Setting existing keys inside the loop is allowed because it doesn't change the map's
		// structure.
		Set<String> set=adapter.checkedStates.keySet();
		
		for(String key:set){
			adapter.checkedStates.put(key, false);
		}
		adapter.checkedStates.put(String.valueOf(position), true);
		adapter.notifyDataSetChanged();
	}

}
