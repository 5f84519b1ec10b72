/*
 * Feeds a list with cash records, each row showing one record's price, status and time. getView
 * inflates cash_record_item only when no row is offered for reuse. It caches the three TextViews
 * in a CashRecordViewHolder stored as the view's tag. On a recycled row it reads that holder back
 * and only rebinds the text.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mireno.life.R;
import com.mireno.life.bean.CashRecordBean;

import java.util.ArrayList;

public final class CashRecordAdapter extends BaseAdapter {
	Context context = null;
	private ArrayList<CashRecordBean> records = null;
	private LayoutInflater layoutInflater;

	public CashRecordAdapter(Context context, ArrayList<CashRecordBean> records) {
		super();
		this.context = context;
		this.records = records;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// A null list gives zero rows, and getItem likewise returns null.
		return this.records != null ? this.records.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return this.records != null ? this.records.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		// The row position doubles as the id, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public final View getView(int position, View converView, ViewGroup parent) {
		CashRecordViewHolder holder = null;
		if (converView == null) {
			holder = new CashRecordViewHolder(this);
			// Inflating with a null parent means the layout params declared on the XML root are
			// not applied.
			converView = this.layoutInflater.inflate(R.layout.cash_record_item, null);
			holder.priceView = (TextView) converView.findViewById(R.id.cash_price);
			holder.statusView = (TextView) converView.findViewById(R.id.status);
			holder.timeView = (TextView) converView.findViewById(R.id.time);
			converView.setTag(holder);
		} else {
			holder = (CashRecordViewHolder) converView.getTag();
		}

		// Text is set on every call because a recycled row still shows the previous record's
		// values.
		CashRecordBean record = this.records.get(position);
		holder.priceView.setText(record.price);
		holder.statusView.setText(record.status);
		holder.timeView.setText(record.time);

		return converView;
	}

}
