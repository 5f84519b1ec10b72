/*
 * Fills a list of selectable prices from strings, appending 元 to each and reusing rows through
 * PriceViewHolder.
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
 * 可选价格列表
 *
 */
public final class PriceListAdapter extends TXAbsAdapter{
	private ArrayList<String> prices;

	public PriceListAdapter(Context context,ArrayList<String> prices) {
		super(context);
		this.prices = prices;
	}

	@Override
	public int getCount() {
		return prices!=null?prices.size():0;
	}

	@Override
	public Object getItem(int position) {
		return prices!=null?prices.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PriceViewHolder holder = null;
		if (convertView == null) {
			holder = new PriceViewHolder(this);
			
			// Reuses the distance popup row layout and its product_detail_distance text view for
			// the price label.
			convertView = getInflater().inflate(R.layout.product_detail_distance_popup_item, null);
			holder.price = (TextView) convertView.findViewById(R.id.product_detail_distance);
			
			convertView.setTag(holder);
		} else {
			holder = (PriceViewHolder) convertView.getTag();
		}
		
		// For example "12" shows as 12元, while getItem still returns the raw "12".
		holder.price.setText(prices.get(position)+"元");
		
		return convertView;
	}
	
	

}
