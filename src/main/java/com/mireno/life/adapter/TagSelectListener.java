/*
 * Callback through which TagListAdapter reports the position of a tapped tag row.
 */
package com.mireno.life.adapter;

public interface TagSelectListener {
	public void onTagSelected(int position);
}
