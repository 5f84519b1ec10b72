/*
 * Backs a list of account money entries, where each row shows a signed price, a name and a time
 * from an AccountMoneyBean. The caller hands the list in through setBeans. Until then getCount
 * reports 0, so no row is bound. getView reuses row views through an AccountMoneyHolder stored in
 * the view tag, so the three view lookups run once per inflated row.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mireno.life.R;
import com.mireno.life.bean.AccountMoneyBean;

import java.util.ArrayList;

public class AccountMoneyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context context;

	public AccountMoneyAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Holds the very list passed to setBeans, so later changes to that list show at the next bind.
	 */
	private ArrayList<AccountMoneyBean> beans;

	public final void setBeans(ArrayList<AccountMoneyBean> beans) {
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans != null ? beans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return beans != null ? beans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountMoneyHolder holder;

		if (convertView == null) {
			holder = new AccountMoneyHolder(this);
			convertView = inflater.inflate(R.layout.item_account_money, null);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.MoneyPrice);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.MoneyName);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.MoneyTime);
			convertView.setTag(holder);
		} else {
			holder = (AccountMoneyHolder) convertView.getTag();
		}

		AccountMoneyBean bean = beans.get(position);

		// The show code picks the price color from one of four resource colors; any other value
		// sets no color.
		switch (bean.show) {
		case 1:
			holder.priceView.setTextColor(context.getResources().getColor(
					R.color.extend_36_text));
			break;
		case 2:
			holder.priceView.setTextColor(context.getResources().getColor(
					R.color.extend_24_text));
			break;
		case 3:
			holder.priceView.setTextColor(context.getResources().getColor(
					R.color.extend_06_text));
			break;
		case 4:
			holder.priceView.setTextColor(context.getResources().getColor(
					R.color.extend_17_text));
		default:
			break;
		}

		// A price starting with "-" is shown as is and anything else gets a "+" prefix, so "12.50"
		// becomes "+12.50" and "-3" stays "-3".
		if (bean.price != null && bean.price.startsWith("-"))
			holder.priceView.setText(bean.price);
		else
			holder.priceView.setText("+" + bean.price);
		holder.nameView.setText(bean.name);
		holder.timeView.setText(bean.time);
		return convertView;
	}

}
