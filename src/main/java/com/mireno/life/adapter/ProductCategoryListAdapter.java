/*
 * Backs a list of product categories, each row showing a name, an optional "(count)" suffix and an
 * icon. Two flags set by callers, showCount and showImage, decide whether the count and the icon
 * are visible at every bind. They start as shown and hidden respectively. Rows are reused through
 * a TextImageViewHolder in the view tag.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.R;
import com.mireno.life.bean.ProductCategoryItemBean;

import java.util.ArrayList;

public class ProductCategoryListAdapter extends TXAbsAdapter {

	public ProductCategoryListAdapter(Context context) {
		super(context);
	}

	private ArrayList<ProductCategoryItemBean> categories;
	/**
	 * No method sets this back to true once hideCount has run.
	 */
	private boolean showCount = true;
	
	private boolean showImage = false;
	
	public ProductCategoryListAdapter(Context context, ArrayList<ProductCategoryItemBean> categories) {
		super(context);
		this.categories = categories;
	}
	
	public final void hideCount() {
		showCount = false;
	}
	
	public final void showImages() {
		showImage = true;
	}
	
	public final void hideImages() {
		showImage = false;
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

		TextImageViewHolder holder;

		if (convertView == null) {
			holder = new TextImageViewHolder();
			convertView = getInflater().inflate(R.layout.item_ordering_menu_category, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.MenuItemName);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.ItemAmount);
			holder.iconView = (ImageView) convertView.findViewById(R.id.MenuIcon);
			convertView.setTag(holder);
		} else {
			holder = (TextImageViewHolder) convertView.getTag();
		}

		ProductCategoryItemBean bean = categories.get(position);

		holder.titleView.setText(bean.name);
		// A null or empty count clears the text so a reused row does not keep the previous row's
		// count; "12" shows as "(12)".
		if (bean.count == null || bean.count.length() == 0) {
			holder.subtitleView.setText("");
		} else {
			holder.subtitleView.setText("(" + bean.count + ")");
		}
		
		// Visibility is set on both branches at every bind, so flag changes apply to each row as
		// it is next bound.
		if (showCount) {
			holder.subtitleView.setVisibility(View.VISIBLE);
		} else {
			holder.subtitleView.setVisibility(View.GONE);
		}
		
		if (showImage) {
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}

		return convertView;
	}
	

}
