/*
 * Backs a list of shop point records held in a ShopPointsBean, each row showing a signed point
 * value, its name and its time. setPointsData supplies the data, and before that getCount reports
 * 0. The point text is colored by its type.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.R;
import com.mireno.life.bean.ShopPointsBean;

public class ShopPointsAdapter extends TXAbsAdapter {

	private Context context;

	public ShopPointsAdapter(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Replaced wholesale by setPointsData; each row reads pointsData.shopPointsDataBeans at the
	 * bound position.
	 */
	private ShopPointsBean pointsData;

	public final void setPointsData(ShopPointsBean pointsData) {
		this.pointsData = pointsData;
	}

	@Override
	public int getCount() {
		// Assumes shopPointsDataBeans is non-null whenever pointsData is set.
		return pointsData != null ? pointsData.shopPointsDataBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return pointsData != null ? pointsData.shopPointsDataBeans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TripleTextHolder holder;

		if (convertView == null) {
			holder = new TripleTextHolder();
			convertView = getInflater().inflate(R.layout.item_shop_point, null);
			holder.primary = (TextView) convertView.findViewById(R.id.point);
			holder.secondary = (TextView) convertView.findViewById(R.id.point_des);
			holder.tertiary = (TextView) convertView.findViewById(R.id.start_date);
			convertView.setTag(holder);
		} else {
			holder = (TripleTextHolder) convertView.getTag();
		}

		// point must parse as an int, or parseInt throws NumberFormatException; "0" shows "+0",
		// "15" shows "+15" and "-5" stays "-5".
		if (Integer.parseInt(pointsData.shopPointsDataBeans.get(position).point) >= 0) {
			holder.primary.setText("+" + pointsData.shopPointsDataBeans.get(position).point);
		} else {
			holder.primary.setText(pointsData.shopPointsDataBeans.get(position).point);
		}
		holder.secondary.setText(pointsData.shopPointsDataBeans.get(position).pointname);
		holder.tertiary.setText(pointsData.shopPointsDataBeans.get(position).pointtime);

		// Type "1" uses the selected_text_color resource and type "2" uses red; other types set no
		// color.
		if ("1".equals(pointsData.shopPointsDataBeans.get(position).pointtype)) {
			holder.primary.setTextColor(context.getResources().getColor(R.color.selected_text_color));
		} else if ("2".equals(pointsData.shopPointsDataBeans.get(position).pointtype)) {
			holder.primary.setTextColor(Color.RED);
		}
		return convertView;
	}

}
