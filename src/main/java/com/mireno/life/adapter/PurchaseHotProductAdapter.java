/*
 * Lists hot products for purchase and opens a quantity dialog when a row is tapped. getView reuses
 * rows through a PurchaseHotProductViewHolder kept in the view's tag. It binds stock, name,
 * current price, the struck-through original price and the image. It hides the original price when
 * it equals the current price, and shows a sold-out label unless stock covers the minimum order
 * amount. Each row's layout carries its bean under the productLayout id and gets a new
 * PurchaseItemClickListener.
 */
package com.mireno.life.adapter;

import android.graphics.Paint;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.R;
import com.mireno.life.bean.PurchaseHotProductBean;
import com.mireno.life.util.UrlUtils;

import java.util.ArrayList;

public final class PurchaseHotProductAdapter extends TXAbsAdapter {
	/**
	 * Read by PurchaseItemClickListener to build the dialog, where it is cast to Activity.
	 */
	Context context = null;
	/**
	 * Items are plain Objects, and getView casts each one to PurchaseHotProductBean, so an item of
	 * any other type throws ClassCastException.
	 */
	private ArrayList<Object> items = null;

	public PurchaseHotProductAdapter(Context context, ArrayList<Object> items) {
		super(context);
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	// Closes the quantity dialog once the chosen count of the product has been put into the cart
	static void onProductConfirmed(Dialog dialog, PurchaseHotProductBean product) {
		dialog.dismiss();
	}

	@Override
	public final View getView(final int position, View converView, final ViewGroup parent) {
		PurchaseHotProductViewHolder holder = null;
		if (converView == null) {
			holder = new PurchaseHotProductViewHolder(this);
			converView = this.getInflater().inflate(R.layout.purchase_hot_product_item, null);
			holder.productLayout = (LinearLayout) converView.findViewById(R.id.productLayout);
			holder.picView = ((ImageView) converView.findViewById(R.id.pic));
			holder.stockView = ((TextView) converView.findViewById(R.id.stock));
			holder.nameView = ((TextView) converView.findViewById(R.id.name));
			holder.priceView = ((TextView) converView.findViewById(R.id.price));
			holder.opriceView = ((TextView) converView.findViewById(R.id.price_ori));
			// setFlags replaces the whole flag set with strike-through, so any other paint flags
			// on this view are cleared.
			holder.opriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.soldOutView = ((TextView) converView.findViewById(R.id.none));
			holder.priceHintView = ((TextView) converView.findViewById(R.id.sell_price_hint));
			// The hint's text from the layout is saved once in a tag. A recycled row that showed
			// the fixed label can then get it back when reused for a discounted product.
			holder.priceHintView.setTag(R.id.sell_price_hint, holder.priceHintView.getText());
			converView.setTag(holder);
		} else {
			holder = (PurchaseHotProductViewHolder) converView.getTag();
		}

		final PurchaseHotProductBean bean = (PurchaseHotProductBean) this.items.get(position);
		// Both branches set visibility and label, because a recycled row may still carry the other
		// product's state.
		if (bean.getPrice() == bean.getOprice()) {
			holder.opriceView.setVisibility(View.GONE);
			holder.priceHintView.setText("售价：");
		} else {
			holder.opriceView.setVisibility(View.VISIBLE);
			holder.priceHintView.setText((CharSequence) holder.priceHintView.getTag(R.id.sell_price_hint));
		}
		// PurchaseItemClickListener reads this bean back from the tag of the clicked view.
		holder.productLayout.setTag(R.id.productLayout, bean);
		holder.stockView.setText(bean.getStock());
		holder.nameView.setText(bean.getName());
		holder.priceView.setText(bean.getPrice() + "");
		holder.opriceView.setText(bean.getOprice() + "");

		String imgurl = bean.getImgurl();
		imgurl = UrlUtils.toAbsoluteUrl(imgurl);
		this.imageLoader.displayImage(imgurl, holder.picView);

		// Show the sold-out label unless the stock covers the minimum order amount
		if (Integer.parseInt(bean.getStock()) > 0 && 
				Integer.parseInt(bean.getMinamount()) <= Integer.parseInt(bean.getStock()))
			holder.soldOutView.setVisibility(View.GONE);
		else
			holder.soldOutView.setVisibility(View.VISIBLE);

		// A new listener is attached on every bind, so a recycled row never keeps the previous
		// product's listener. stock and minamount must be integer strings, because both the check
		// above and the listener parse them.
		holder.productLayout.setOnClickListener(new PurchaseItemClickListener(this, bean));
		return converView;
	}
}
