/*
 * Fills a list of selectable distances from a list of strings, showing each as the value followed
 * by 米. Row views are reused through DistanceViewHolder, so the label is looked up only when a row
 * is first inflated.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.R;

import java.util.ArrayList;

/**
 * 展示可选的距离列表Adapter
 *
 */
public final class DistanceAdapter extends TXAbsAdapter{
	private ArrayList<String> distances;

	public DistanceAdapter(Context context,ArrayList<String> distances) {
		super(context);
		this.distances = distances;
	}

	@Override
	public int getCount() {
		// A null list reads as an empty list here and in getItem, so getView is not reached for
		// it.
		return distances!=null?distances.size():0;
	}

	@Override
	public Object getItem(int position) {
		return distances!=null?distances.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DistanceViewHolder holder = null;
		if (convertView == null) {
			holder = new DistanceViewHolder(this);
			
			// getInflater() comes from TXAbsAdapter; inflating with a null root leaves the row's
			// layout parameters to the list.
			convertView = getInflater().inflate(R.layout.product_detail_distance_popup_item, null);
			holder.label = (TextView) convertView.findViewById(R.id.product_detail_distance);
			
			convertView.setTag(holder);
		} else {
			holder = (DistanceViewHolder) convertView.getTag();
		}
		
		// The unit is appended at display time only, so "500" shows as 500米 while getItem still
		// returns "500".
		holder.label.setText(distances.get(position)+"米");
		
		return convertView;
	}
	
	

}
