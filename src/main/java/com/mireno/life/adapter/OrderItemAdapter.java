/*
 * Binds order rows that show product name, order time, price and a coloured payment label. The
 * label depends first on the item's payment type and otherwise on the payMode given at
 * construction, so one adapter shows either per-order pay status or a single fixed online label.
 * Views are recycled through a holder stored in the row's tag.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.R;
import com.mireno.life.bean.OrderItem;

import java.util.List;

public final class OrderItemAdapter extends TXAbsAdapter {

	private List<OrderItem> items;
	/**
	 * Fixed for the adapter's life; 0 selects the status-driven label in getView, any other value
	 * the fixed green one.
	 */
	private int payMode;

	public OrderItemAdapter(Context context, List<OrderItem> items, int payMode) {
		super(context);
		this.items = items;
		this.payMode = payMode;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderItemHolder holder;

		if (convertView == null) {
			holder = new OrderItemHolder(this);
			convertView = getInflater().inflate(R.layout.list_item_order, null);
			holder.productName = (TextView) convertView.findViewById(R.id.order_product_name);
			holder.orderTime = (TextView) convertView.findViewById(R.id.order_time);
			holder.divider = convertView.findViewById(R.id.dashed_line);
			holder.price = (TextView) convertView.findViewById(R.id.order_item_price);
			holder.payStatus = (TextView) convertView.findViewById(R.id.pay_status);

			convertView.setTag(holder);
		} else {
			holder = (OrderItemHolder) convertView.getTag();
		}

		final OrderItem item = items.get(position);

		// Name and time go through string resources with format arguments, so their wording comes
		// from the resources.
		holder.productName.setText(getContext().getString(R.string.orderitem_name, item.getProductname()));
		holder.orderTime.setText(getContext().getString(R.string.order_time, item.getOrdertime()));
		// The price is shown as ¥ followed by the raw value, with no formatting.
		holder.price.setText("¥" + item.getPrice());

		// Payment type 1 gets its own label on the red background, whatever payMode is.
		if (1 == item.getPaymenttype()) {
			holder.payStatus.setText("货到付款");
			holder.payStatus.setBackgroundColor(getContext().getResources().getColor(R.color.order_red));
		} else {
			// With payMode 0 the label follows pay status: 0 is unpaid in red, 1 is paid in green.
			// Any other status clears the label and its background.
			if (payMode == 0) {
				if (item.getPaystatus() == 0) {
					holder.payStatus.setText("待支付");
					holder.payStatus.setBackgroundColor(getContext().getResources().getColor(R.color.order_red));
				} else if (item.getPaystatus() == 1) {
					holder.payStatus.setText("已支付");
					holder.payStatus.setBackgroundColor(getContext().getResources().getColor(R.color.green2));
				} else {
					holder.payStatus.setText("");
					holder.payStatus.setBackgroundColor(Color.TRANSPARENT);
				}
			} else {
				holder.payStatus.setText("在线支付");
				holder.payStatus.setBackgroundColor(getContext().getResources().getColor(R.color.green2));
			}
		}

		// Only the first row shows the dashed line; both branches are needed because a recycled
		// view may arrive with either visibility.
		if (position == 0) {
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.GONE);
		}
		return convertView;
	}

}
