/*
 * Backs an editable category list where each row carries two arrow-like images for moving the row
 * toward its neighbours. An enabled image holds the row's bean under TagObject1 and its neighbour
 * under TagObject2. Its click goes to the adapter's context, which must implement
 * View.OnClickListener or the cast throws ClassCastException. The end rows disable the image that
 * has no neighbour by swapping its drawable and removing its listener.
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

public class ProductCategoryListManagerAdapter extends TXAbsAdapter {

	public ProductCategoryListManagerAdapter(Context context) {
		super(context);
	}

	private ArrayList<ProductCategoryItemBean> categories;
	
	public ProductCategoryListManagerAdapter(Context context, ArrayList<ProductCategoryItemBean> categories) {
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

		DualImageViewHolder holder;

		if (convertView == null) {
			holder = new DualImageViewHolder();
			convertView = getInflater().inflate(R.layout.item_ordering_menu_category_edit, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.MenuItemName);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.ItemAmount);
			holder.leftImage = (ImageView) convertView.findViewById(R.id.EditDown);
			holder.rightImage = (ImageView) convertView.findViewById(R.id.EditUp);
			convertView.setTag(holder);
		} else {
			holder = (DualImageViewHolder) convertView.getTag();
		}

		ProductCategoryItemBean bean = categories.get(position);

		holder.titleView.setText(bean.name);
		// A null or empty count shows nothing; "7" shows as "(7)".
		if (bean.count == null || bean.count.length() == 0) {
			holder.subtitleView.setText("");
		} else {
			holder.subtitleView.setText("(" + bean.count + ")");
		}
		
		if (position == 0) {
			// The first item cannot be moved up
			holder.rightImage.setImageResource(R.drawable.menu_delete_unclick);
			holder.rightImage.setOnClickListener(null);
		} else {
			// For row 2, the right image pairs category 2 with category 1.
			holder.rightImage.setImageResource(R.drawable.menu_delete_click);
			holder.rightImage.setTag(R.id.TagObject1, bean);
			holder.rightImage.setTag(R.id.TagObject2, categories.get(position - 1));
			holder.rightImage.setOnClickListener((View.OnClickListener)getContext());
		}
		
		// The last row has no following neighbour, so its left image is disabled; with a single
		// category, both images are disabled.
		if (position == categories.size() - 1) {
			holder.leftImage.setImageResource(R.drawable.menu_edit_unclick);
			holder.leftImage.setOnClickListener(null);
		} else {
			holder.leftImage.setImageResource(R.drawable.menu_edit_click);
			holder.leftImage.setOnClickListener((View.OnClickListener)getContext());
			// For row 1 of three, the left image pairs category 1 with category 2.
			holder.leftImage.setTag(R.id.TagObject1, bean);
			holder.leftImage.setTag(R.id.TagObject2, categories.get(position + 1));
		}

		return convertView;
	}
	

}
