/*
 * Lists staff members with name, mobile number and role name, reusing rows through
 * StaffViewHolder. The divider is shown only above the first row, so the list has one top line and
 * no lines between rows.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.R;
import com.mireno.life.bean.StaffBean;

import java.util.ArrayList;

/**
 * 员工列表adapter
 * 
 *
 */
public final class StaffListAdapter extends TXAbsAdapter {

	private ArrayList<StaffBean> staffs;
	
	public StaffListAdapter(Context context, ArrayList<StaffBean> staffs) {
		super(context);
		this.staffs = staffs;
	}

	@Override
	public int getCount() {
		// A null list counts as empty here and in getItem, so getView never reads from it.
		return staffs != null ? staffs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return staffs != null ? staffs.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StaffViewHolder holder = null;
		if (convertView == null) {
			holder = new StaffViewHolder(this);

			// getInflater() is inherited from TXAbsAdapter; views are found only when a row is
			// first inflated.
			convertView = getInflater().inflate(R.layout.setting_staff_list_item1, null);
			
			holder.name = (TextView) convertView.findViewById(R.id.setting_staff_name);
			holder.mobile = (TextView) convertView.findViewById(R.id.setting_staff_mobile);
			holder.role = (TextView) convertView.findViewById(R.id.setting_staff_roll);
			// The divider uses the id product_divider inside setting_staff_list_item1.
			holder.divider=(View)convertView.findViewById(R.id.product_divider);
			
			convertView.setTag(holder);
		} else {
			holder = (StaffViewHolder) convertView.getTag();
		}
		
		// for the first item,we need to show the divider
		if(position==0){
			holder.divider.setVisibility(View.VISIBLE);
		}else{
			holder.divider.setVisibility(View.GONE);
		}

		// Read after visibility is set, so reused rows get both the divider state and the text of
		// the current position.
		StaffBean  bean = staffs.get(position);
		
		holder.name.setText(bean.name);
		holder.mobile.setText(bean.mobile);
		// The role name goes into the view with the id setting_staff_roll.
		holder.role.setText(bean.rolename);

		return convertView;
	}

}
