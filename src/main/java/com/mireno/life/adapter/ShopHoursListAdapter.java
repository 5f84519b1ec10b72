/*
 * Backs a list of ShopHoursBean rows, each a name beside a checked text view that shows the
 * description and mirrors the bean's isChecked flag. Rows are reused through a ShopHoursViewHolder
 * kept in the view tag.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.R;
import com.mireno.life.bean.ShopHoursBean;

import java.util.ArrayList;

public class ShopHoursListAdapter extends TXAbsAdapter {

	public ShopHoursListAdapter(Context context) {
		super(context);
	}

	/**
	 * Set only by the two-argument constructor; getCount, getItem and getView read it without a
	 * null check.
	 */
	private ArrayList<ShopHoursBean> hours;

	public ShopHoursListAdapter(Context context, ArrayList<ShopHoursBean> hours) {
		super(context);
		this.hours = hours;
	}

	@Override
	public int getCount() {
		return hours.size();
	}

	@Override
	public Object getItem(int position) {
		return hours.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ShopHoursViewHolder holder;

		if (convertView == null) {
			holder = new ShopHoursViewHolder(this);
			convertView = getInflater().inflate(R.layout.item_chechbox, null);
			holder.title = (TextView) convertView.findViewById(R.id.FirstText);
			holder.check = (CheckedTextView) convertView.findViewById(R.id.SecondText);
			convertView.setTag(holder);
		} else {
			holder = (ShopHoursViewHolder) convertView.getTag();
		}

		ShopHoursBean bean = hours.get(position);

		holder.title.setText(bean.name);
		holder.check.setText(bean.desc);
		// Both branches set the state, so a recycled view never carries another row's check mark.
		if (bean.isChecked) {
			holder.check.setChecked(true);
		} else {
			holder.check.setChecked(false);
		}

		return convertView;
	}

}
