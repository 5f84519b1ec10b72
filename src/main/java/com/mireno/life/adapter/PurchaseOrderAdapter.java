/*
 * Shows an order summary list: every row but the last lists one product's name, price and amount,
 * and the last row shows only a price in a total layout.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.frame.log.Logger;
import com.mireno.life.R;
import com.mireno.life.bean.PurchaseOrder;

import java.util.List;

public final class PurchaseOrderAdapter extends TXAbsAdapter {

	private List<PurchaseOrder> orders;

	public PurchaseOrderAdapter(Context context, List<PurchaseOrder> orders) {
		super(context);
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders != null ? orders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orders != null ? orders.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a view inflated on every call, so a recycled row of one
		// layout is never reused for the other.
		View view = null;

		PurchaseOrder order = orders.get(position);

		// The last row is chosen by position, so the list's final element must hold the total;
		// with one element, that single row is the total.
		if (position == getCount() - 1) {//最后一个
			Logger.log(new Exception(), "position = " + position);
			view = getInflater().inflate(R.layout.list_item_product2, null);
			TextView pricetxt = (TextView) view.findViewById(R.id.product_total_price);
			pricetxt.setText(order.price);
		} else {
			PurchaseOrderHolder holder = new PurchaseOrderHolder(this);
			view = getInflater().inflate(R.layout.list_item_product, null);
			holder.name = (TextView) view.findViewById(R.id.product_name);
			holder.price = (TextView) view.findViewById(R.id.product_price);
			holder.amount = (TextView) view.findViewById(R.id.product_amount);

			holder.name.setText(order.name);
			holder.price.setText(order.price);
			holder.amount.setText(getContext().getString(R.string.settle_product_count, order.amount));
		}
		return view;
	}

}
