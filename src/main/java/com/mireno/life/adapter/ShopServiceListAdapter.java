/*
 * Backs a single-choice list of services, reusing ShopHoursBean with the name as the title and the
 * description as the price text beside a radio button. checkedStates, keyed by position string,
 * records which row is checked. getView seeds it from isChecked on first bind, and getSelectedItem
 * reads it back. Clicks on the row and on the radio button go to listener objects given this
 * adapter and the position.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.R;
import com.mireno.life.bean.ShopHoursBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class ShopServiceListAdapter extends TXAbsAdapter {

	private Context context;

	public ShopServiceListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public ShopServiceListAdapter(Context context, ArrayList<ShopHoursBean> services) {
		super(context);
		this.services = services;
		this.context = context;
	}

	/**
	 * Only true or false is stored, so a present key never unboxes to null in getSelectedItem.
	 */
	HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();

	// Returns the first item whose radio button is checked
	public final ShopHoursBean getSelectedItem() {
		// HashMap order is not position order, so with several true entries which one is returned
		// is unspecified; the method returns null when none is true.
		Set<String> keySet = checkedStates.keySet();
		ShopHoursBean selectedBean = null;
		for (String key : keySet) {
			if (checkedStates.get(key)) {
				selectedBean = (ShopHoursBean) getItem(Integer.parseInt(key));
				break;
			}
		}
		return selectedBean;
	}

	private ArrayList<ShopHoursBean> services;

	@Override
	public int getCount() {
		// services is set only by the two-argument constructor and must be non-null here.
		return services.size();
	}

	@Override
	public Object getItem(int position) {
		return services.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ShopServiceViewHolder holder;

		if (convertView == null) {
			holder = new ShopServiceViewHolder(this);
			convertView = getInflater().inflate(R.layout.item_shop_service, null);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.Layout);
			holder.name = (TextView) convertView.findViewById(R.id.FirstText);
			holder.price = (TextView) convertView.findViewById(R.id.SecondText);
			holder.radio = (RadioButton) convertView.findViewById(R.id.ItemRadioButton);
			convertView.setTag(holder);
		} else {
			holder = (ShopServiceViewHolder) convertView.getTag();
		}

		ShopHoursBean bean = services.get(position);
		holder.name.setText(bean.name);
		holder.price.setText(bean.desc);

		// Listeners are replaced on each bind because a reused row view still holds those of its
		// earlier position.
		holder.container.setOnClickListener(new ShopServiceClickListener(this, position));
		holder.radio.setOnClickListener(new ShopServiceSelectListener(this, position));

		boolean check;

		// A stored true wins. With no stored value, the bean's isChecked seeds the map unless
		// another row is already checked. Otherwise false is stored.
		if (checkedStates.get(String.valueOf(position)) != null
				&& checkedStates.get(String.valueOf(position))) {
			check = true;
		} else if (checkedStates.get(String.valueOf(position)) == null
				&& services.get(position).isChecked
				&& !checkedStates.containsValue(true)) {

			// For example, with rows 1 and 3 both flagged, row 1 stores true first and row 3 then
			// stores false.
			checkedStates.put(String.valueOf(position), true);
			check = true;
		} else {
			checkedStates.put(String.valueOf(position), false);
			check = false;
		}
		// Set on every bind so a recycled radio button shows this row's stored state.
		holder.radio.setChecked(check);

		return convertView;
	}

}
