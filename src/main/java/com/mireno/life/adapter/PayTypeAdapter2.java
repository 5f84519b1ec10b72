/*
 * Lists payment types with a radio button each and records the choice in checkedStates, keyed by
 * row position as a string. getView fills a missing entry from the bean's default flag the first
 * time a row is bound. The click listeners rewrite the map and refresh the list, and
 * getSelectedItem reads it back.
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
import com.mireno.life.bean.PayTypeBean;

import java.util.HashMap;
import java.util.List;

public final class PayTypeAdapter2 extends TXAbsAdapter {

	private List<PayTypeBean> payTypes;
	/**
	 * Package-visible so the click listeners can reset and set entries; only rows already bound
	 * have keys.
	 */
	HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();

	public PayTypeAdapter2(Context context, List<PayTypeBean> payTypes) {
		super(context);
		this.payTypes = payTypes;
	}

	public PayTypeBean getSelectedItem() {
		PayTypeBean type = null;
		// Returns the item for the first key found true, or null when none is true or no row has
		// been bound yet; HashMap iteration order decides which if several are true.
		for (String key : checkedStates.keySet()) {
			if (checkedStates.get(key)) {
				int index = Integer.parseInt(key);
				type = (PayTypeBean) getItem(index);
				break;
			}
		}
		return type;
	}

	@Override
	public int getCount() {
		return payTypes != null ? payTypes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return payTypes != null ? payTypes.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayTypeHolder holder = null;

		final int pos = position;
		if (convertView == null) {
			holder = new PayTypeHolder(this);
			convertView = getInflater().inflate(R.layout.list_item_paytype, null);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.pay_type_item);
			holder.name = (TextView) convertView.findViewById(R.id.paytype_txt);
			holder.radio = (RadioButton) convertView.findViewById(R.id.radioButton1);

			convertView.setTag(holder);
		} else {
			holder = (PayTypeHolder) convertView.getTag();
		}

		final PayTypeBean bean = payTypes.get(position);

		holder.name.setText(bean.name);
		// New listeners on each bind carry the current position, so a recycled row never acts for
		// its old position.
		holder.container.setOnClickListener(new PayTypeRowClickListener(this, pos));
		holder.radio.setOnClickListener(new PayTypeRadioClickListener(this, pos));

		boolean res = false;
		// A stored true wins; a missing entry takes the bean's isSelected default once; otherwise,
		// including a stored false, the entry is written false.
		if (checkedStates.get(String.valueOf(position)) != null && checkedStates.get(String.valueOf(position))) {
			res = true;
		} else if (checkedStates.get(String.valueOf(position)) == null && bean.isSelected) {// default selected
			checkedStates.put(String.valueOf(position), true);
			res = true;
		} else {
			checkedStates.put(String.valueOf(position), false);
			res = false;
		}
		holder.radio.setChecked(res);

		return convertView;
	}

}
