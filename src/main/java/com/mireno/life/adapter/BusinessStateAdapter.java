/*
 * Lists business states as single-line rows, each showing its bean's stateDesc in the
 * inform_item_text view of list_item_desc. The adapter keeps the caller's list by reference, so
 * changes to it appear once the list is refreshed. Rows are recycled through a StateViewHolder
 * kept in the view tag, so each inflated view is looked up only once.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.R;
import com.mireno.life.bean.BusinessStateBean;

import java.util.ArrayList;

public final class BusinessStateAdapter extends TXAbsAdapter {

	/**
	 * May be null; getCount then reports 0, so the list asks getView for no rows.
	 */
	private ArrayList<BusinessStateBean> states;

	public BusinessStateAdapter(Context context,
			ArrayList<BusinessStateBean> states) {
		super(context);
		this.states = states;
	}

	@Override
	public final int getCount() {
		return states != null ? states.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return states != null ? states.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		StateViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new StateViewHolder(this);
			convertView = getInflater().inflate(R.layout.list_item_desc, null);
			viewHolder.descText = (TextView) convertView
					.findViewById(R.id.inform_item_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (StateViewHolder) convertView.getTag();
		}
		viewHolder.descText.setText(states.get(position).stateDesc);
		return convertView;
	}
}
