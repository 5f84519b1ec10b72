/*
 * Lists purchase orders. Each row shows the product name and order time through formatted string
 * resources, the price after a currency sign, a payment-type badge and a divider. Rows are
 * recycled through a RecordViewHolder in the view tag, so every field, including the badge
 * background and the divider visibility, is set on each call to replace what an earlier row left.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.R;
import com.mireno.life.bean.PurchaseRecordOrderBean;

import java.util.List;

public final class PurchaseRecordAdapter extends TXAbsAdapter {

	/**
	 * May be null; getCount then reports 0.
	 */
	private List<PurchaseRecordOrderBean> records;

	public PurchaseRecordAdapter(Context context,
			List<PurchaseRecordOrderBean> records) {
		super(context);
		this.records = records;
	}

	@Override
	public final int getCount() {
		return records != null ? records.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return records != null ? records.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new RecordViewHolder(this);
			convertView = getInflater().inflate(R.layout.list_item_record, null);
			viewHolder.productNameText = (TextView) convertView
					.findViewById(R.id.record_item_product_name_text);
			viewHolder.orderTimeText = (TextView) convertView
					.findViewById(R.id.record_item_order_time_text);
			viewHolder.dividerView = convertView
					.findViewById(R.id.record_item_divider_view);
			viewHolder.priceText = (TextView) convertView
					.findViewById(R.id.record_item_price_text);
			viewHolder.paymentText = (TextView) convertView
					.findViewById(R.id.record_item_payment_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RecordViewHolder) convertView.getTag();
		}
		PurchaseRecordOrderBean bean = records.get(position);
		// tip_product_name and tip_order_time are format strings that take the bean field as their
		// argument.
		viewHolder.productNameText.setText(getContext().getString(
				R.string.tip_product_name, bean.productname));
		viewHolder.orderTimeText.setText(getContext().getString(
				R.string.tip_order_time, bean.ordertime));
		viewHolder.priceText.setText("\u00a5" + bean.price);
		// Type "1" is cash on delivery, shown on brown. Type "2" is online payment, shown on
		// purple. Other values clear the text and the background.
		if ("1".equals(bean.paymenttype)) {
			viewHolder.paymentText.setText("货到付款");
			viewHolder.paymentText.setBackgroundColor(getContext()
					.getResources().getColor(R.color.brown));
		} else if ("2".equals(bean.paymenttype)) {
			viewHolder.paymentText.setText("在线支付");
			viewHolder.paymentText.setBackgroundColor(getContext()
					.getResources().getColor(R.color.purple));
		} else {
			viewHolder.paymentText.setText("");
			viewHolder.paymentText.setBackgroundResource(0);
		}
		// Only the first row shows the divider. Both branches set it, because a recycled view may
		// come from either kind of row.
		if (position == 0) {
			viewHolder.dividerView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.dividerView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
