/*
 * Lists the goods of one purchase record. Every row but the last shows a good's name, price and
 * amount, and the last row shows its bean's price as the total. Views are inflated fresh on each
 * call, because the two layouts differ and a recycled view could be of the wrong kind.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.frame.log.Logger;
import com.mireno.life.R;
import com.mireno.life.bean.PurchaseRecordGoodsBean;

import java.util.List;

public final class PurchaseGoodsAdapter extends TXAbsAdapter {

	/**
	 * May be null when counting, but getView reads it directly. The total bean must be the last
	 * element.
	 */
	private List<PurchaseRecordGoodsBean> goods;

	public PurchaseGoodsAdapter(Context context,
			List<PurchaseRecordGoodsBean> goods) {
		super(context);
		this.goods = goods;
	}

	@Override
	public final int getCount() {
		return goods != null ? goods.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return goods != null ? goods.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		PurchaseRecordGoodsBean bean = goods.get(position);
		// The last row shows the total price
		if (position == getCount() - 1) {
			// Logs the position with a new exception, so a stack trace is produced each time the
			// total row is built.
			Logger.log(new Exception(), "position = "
					+ position);
			view = getInflater().inflate(R.layout.list_item_goods_total, null);
			TextView totalText = (TextView) view
					.findViewById(R.id.goods_item_total_text);
			totalText.setText(bean.price);
		} else {
			GoodsViewHolder viewHolder = new GoodsViewHolder(this);
			view = getInflater().inflate(R.layout.list_item_goods, null);
			viewHolder.nameText = (TextView) view
					.findViewById(R.id.goods_item_name_text);
			viewHolder.priceText = (TextView) view
					.findViewById(R.id.goods_item_price_text);
			viewHolder.amountText = (TextView) view
					.findViewById(R.id.goods_item_amount_text);
			viewHolder.nameText.setText(bean.name);
			viewHolder.priceText.setText(bean.price);
			viewHolder.amountText.setText(getContext().getString(
					R.string.tip_amount, bean.amount));
		}
		return view;
	}

}
