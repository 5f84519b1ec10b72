/*
 * Handles a tap on a tag row: it makes this position the only checked one, redraws the list and
 * reports the position to the adapter's listener.
 */
package com.mireno.life.adapter;

import android.view.View;

import java.util.Set;

final class TagSelectClickListener implements View.OnClickListener{
	
	final TagListAdapter adapter;
	
	final int position;
	
	TagSelectClickListener(TagListAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		// Overwriting existing keys while walking the key set is allowed because no entry is added
		// or removed.
		Set<String> set=adapter.checkedStates.keySet();
		
		for(String key:set){
			adapter.checkedStates.put(key, false);
		}
		adapter.checkedStates.put(String.valueOf(position), true);
		adapter.notifyDataSetChanged();
		
		// The listener runs after the redraw is requested and must be non-null, or this line
		// throws.
		adapter.listener.onTagSelected(position);
	}

}
