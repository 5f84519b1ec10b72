/*
 * Caches the name, mobile, role and divider views of one staff row.
 */
package com.mireno.life.adapter;

import android.view.View;
import android.widget.TextView;

final class StaffViewHolder {

	final StaffListAdapter adapter;

	StaffViewHolder(StaffListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView name;
	TextView mobile;
	TextView role;
	View divider;
}
