/*
 * Backs a list of store-house purchase categories, each row showing the category name, its alias
 * and a delivery fee line built from the bean. getCount reports 0 while the list is null. Rows are
 * reused through a TextViewHolder kept in the view tag.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.R;
import com.mireno.life.bean.StoreHouseCategoryBean;

import java.util.ArrayList;

public class PurchaseCategoryListAdapter extends TXAbsAdapter {

	public PurchaseCategoryListAdapter(Context context) {
		super(context);
	}

	/**
	 * Set only by the two-argument constructor; with the one-argument form the list stays null and
	 * the adapter shows no rows.
	 */
	private ArrayList<StoreHouseCategoryBean> categories;
	
	public PurchaseCategoryListAdapter(Context context, ArrayList<StoreHouseCategoryBean> categories) {
		super(context);
		this.categories = categories;
	}
	

	@Override
	public int getCount() {
		return categories != null ? categories.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return categories != null ? categories.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextViewHolder holder;

		if (convertView == null) {
			holder = new TextViewHolder();
			convertView = getInflater().inflate(R.layout.item_purchase_category, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.CategoryName);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.CategoryAlias);
			holder.countView = (TextView) convertView.findViewById(R.id.CategoryShipment);
			convertView.setTag(holder);
		} else {
			holder = (TextViewHolder) convertView.getTag();
		}

		StoreHouseCategoryBean bean = categories.get(position);

		holder.titleView.setText(bean.categoryname);
		holder.subtitleView.setText(bean.alias);
		// Reads as a delivery fee of shipment yuan, waived at freeshipment or more; shipment "5"
		// and freeshipment "30" give "配送费5元，满30免配送费".
		holder.countView.setText("配送费" + bean.shipment + "元，满" + bean.freeshipment + "免配送费");
		return convertView;
	}
	

}
