/*
 * Caches a special item row's picture and clickable container, with its adapter, so recycled rows
 * skip lookups.
 */
package com.mireno.life.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

final class SpecialItemHolder {

	final SpecialItemAdapter adapter;

	ImageView image;
	RelativeLayout container;

	SpecialItemHolder(SpecialItemAdapter adapter) {
		this.adapter = adapter;
	}

}
