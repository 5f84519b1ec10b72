/*
 * Caches the label view of one distance row.
 */
package com.mireno.life.adapter;

import android.widget.TextView;

final class DistanceViewHolder {

	final DistanceAdapter adapter;

	DistanceViewHolder(DistanceAdapter adapter) {
		this.adapter = adapter;
	}

	TextView label;
}
