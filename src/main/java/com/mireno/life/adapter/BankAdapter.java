/*
 * Supplies one text row per bank to a list view, showing each bank's name. Rows are recycled: a
 * row is inflated only when no old view is passed in, and its text view is kept in a holder in the
 * view's tag so later binds skip the lookup. A null list counts as empty.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.R;
import com.mireno.life.bean.BankBean;

import java.util.ArrayList;

public final class BankAdapter extends TXAbsAdapter {

	private ArrayList<BankBean> banks;

	public BankAdapter(Context context, ArrayList<BankBean> banks) {
		super(context);
		this.banks = banks;
	}

	@Override
	public int getCount() {
		return banks != null ? banks.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return banks != null ? banks.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;

		// Only a fresh inflate creates a holder; a recycled view must already carry one in its
		// tag.
		if (convertView == null) {
			holder = new ItemViewHolder(this);
			convertView = getInflater().inflate(R.layout.list_item_bank, null);
			holder.textView = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// Every bind sets the text, so a recycled row never keeps the previous bank's name.
		holder.textView.setText(banks.get(position).name);

		return convertView;
	}

}
