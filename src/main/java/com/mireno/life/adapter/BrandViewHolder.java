/*
 * Caches the container and name views of one brand row so PurchaseBrandListAdapter finds them once
 * per inflated row.
 */
package com.mireno.life.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class BrandViewHolder {
	
	final PurchaseBrandListAdapter adapter;
	
	public BrandViewHolder(PurchaseBrandListAdapter adapter){
		this.adapter=adapter;
	}

	public RelativeLayout container;
	public TextView name;
}
