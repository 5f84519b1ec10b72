/*
 * Drives an expandable settlement list: each group is a PurchaseSettleOrderBeanBase, and its
 * children are the entries of its product list. Child rows show name, price and amount and are
 * recycled through a holder. The group header shows the alias and builds a delivery text that it
 * then hides. Only the group count handles a null groups list, and product lists are read without
 * null checks.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mireno.life.R;
import com.mireno.life.bean.PurchaseSettleOrderBean;
import com.mireno.life.bean.PurchaseSettleOrderBeanBase;

import java.util.ArrayList;

public final class SettleDeliveryAdapter extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<PurchaseSettleOrderBeanBase> groups;

	public SettleDeliveryAdapter(Context context, ArrayList<PurchaseSettleOrderBeanBase> groups) {
		super();
		this.context = context;
		this.groups = groups;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getProductlist().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids combine positions, e.g. group 1, child 3 gives 23, and change whenever positions
		// shift, which is why hasStableIds returns false.
		return groupPosition * 20 + childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		// Each child is cast to PurchaseSettleOrderBean, so product lists must hold only that
		// type.
		final PurchaseSettleOrderBean purchaseSettleOrderBean = (PurchaseSettleOrderBean) this.getChild(groupPosition, childPosition);
		SettleDeliveryHolder holder;

		if (convertView == null) {
			holder = new SettleDeliveryHolder(this);
			view = View.inflate(context, R.layout.order_detail_list_item, null); // 子项布局

			holder.name = (TextView) view.findViewById(R.id.product_name);
			holder.price = (TextView) view.findViewById(R.id.product_price);
			holder.amount = (TextView) view.findViewById(R.id.product_amount);
			view.setTag(holder);
		} else {
			holder = (SettleDeliveryHolder) view.getTag();
		}

		holder.name.setText(purchaseSettleOrderBean.getName());
		// The price is shown bare, without the ¥ used by SettleShipmentAdapter, and the amount
		// gets an x prefix, e.g. 3 becomes x3.
		holder.price.setText("" + purchaseSettleOrderBean.getPrice());
		holder.amount.setText("x" + purchaseSettleOrderBean.getAmout());

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getProductlist().size();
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
			convertView = View.inflate(context, R.layout.purchase_order_settle_group, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.purchase_product_name);
		TextView content = (TextView) convertView.findViewById(R.id.purchase_product_content);
		name.setText(groups.get(groupPosition).getAlias());
		// The text joins the minimum delivery price and the free-shipping threshold, but the next
		// line hides it on every bind, so it never shows.
		content.setText("起送价格" + groups.get(groupPosition).getDeliveryprice() + "元，满" + groups.get(groupPosition).getFreeshipment() + "免配送费");
		content.setVisibility(View.GONE);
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
