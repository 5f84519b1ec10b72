/*
 * Shows one picture per special item, and tapping an item opens PurchaseTagActivity for it. Items
 * are held as plain objects and cast to PurchaseSpecialBean when bound. The image URL goes through
 * UrlUtils.toAbsoluteUrl and is loaded by the inherited image loader.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.R;
import com.mireno.life.bean.PurchaseSpecialBean;
import com.mireno.life.util.UrlUtils;

import java.util.List;

public final class SpecialItemAdapter extends TXAbsAdapter {

	private List<Object> items;
	/**
	 * Package-visible so SpecialItemClickListener can start an activity from it.
	 */
	Context context;

	public SpecialItemAdapter(Context context, List<Object> items) {
		super(context);
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SpecialItemHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.special_product_child, null);
			holder = new SpecialItemHolder(this);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.special_product_item);
			holder.image = (ImageView) convertView.findViewById(R.id.special_product_image);

			convertView.setTag(holder);
		} else {
			holder = (SpecialItemHolder) convertView.getTag();
		}

		final PurchaseSpecialBean bean = (PurchaseSpecialBean) items.get(position);

		imageLoader.displayImage(UrlUtils.toAbsoluteUrl(bean.getImg()), holder.image);

		// A new listener on each bind carries the current bean, so a recycled row opens the item
		// it now shows.
		holder.container.setOnClickListener(new SpecialItemClickListener(this, bean));

		return convertView;
	}

}
