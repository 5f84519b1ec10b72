/*
 * Drives an expandable list where each group is a titled home section with exactly one child, and
 * that child holds a whole grid. The child view depends on the group's type and gets a new grid
 * adapter over the group's content list on every call. Group headers are recycled and only
 * retitled. A null groups list is handled only by the group count; every other method indexes the
 * list directly.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mireno.life.R;
import com.mireno.life.bean.PurchaseHomeItemBaseBean;
import com.mireno.life.view.MostHeidhtGridView;

import java.util.ArrayList;

public final class HomeSectionAdapter extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<PurchaseHomeItemBaseBean<ArrayList<Object>>> groups;

	public HomeSectionAdapter(Context context, ArrayList<PurchaseHomeItemBaseBean<ArrayList<Object>>> groups) {
		super();
		this.context = context;
		this.groups = groups;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getContent().get(childPosition); // 父类下标 子类下标里
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids mix group and child positions, e.g. group 2, child 0 gives 40; since they follow
		// positions, hasStableIds reports false.
		return groupPosition * 20 + childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// convertView is never reused here: each call inflates or creates a fresh child, so a
		// recycled grid of one type cannot show under a group of another.
		String type = groups.get(groupPosition).getType();
		// Type "3" shows the content as a brand grid and type "4" as a hot-product grid. Any other
		// type shows an empty child.
		if ("3".equals(type)) {
			convertView = View.inflate(context, R.layout.purchase_brand_list, null);
			MostHeidhtGridView gridview = (MostHeidhtGridView) convertView.findViewById(R.id.gridview_brand);
			ArrayList<Object> arrayList = groups.get(groupPosition).getContent();
			PurchaseBrandListAdapter adapter = new PurchaseBrandListAdapter(context, arrayList);
			gridview.setAdapter(adapter);
			// Requests a new layout pass so the grid is measured again with the adapter it was
			// just given.
			gridview.requestLayout();
		} else if ("4".equals(type)) {
			convertView = View.inflate(context, R.layout.purchase_hot_list, null);
			MostHeidhtGridView gridview = (MostHeidhtGridView) convertView.findViewById(R.id.gridview_hot);
			ArrayList<Object> arrayList = groups.get(groupPosition).getContent();
			PurchaseHotProductAdapter adapter = new PurchaseHotProductAdapter(context, arrayList);
			gridview.setAdapter(adapter);
			gridview.requestLayout();
		} else {
			convertView = new View(context);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has one child, because that single child shows the group's whole content.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.purchase_home_item_group, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.purchase_product_name);
		name.setText(groups.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

}
