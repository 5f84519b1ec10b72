/*
 * Opens the bottom quantity dialog for a hot product when its row is tapped, but only if stock is
 * positive and covers the minimum order amount. It builds a Dialog from goods_info, sizes it to
 * the display width, and fills in the image, name, dates, prices, alias and minimum amount. It
 * starts the selected count at minamount and wires the close, minus, plus and confirm controls to
 * listeners.
 */
package com.mireno.life.adapter;

import android.graphics.Paint;

import android.view.Gravity;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireno.life.R;
import com.mireno.life.bean.PurchaseHotProductBean;
import com.mireno.life.util.UrlUtils;

final class PurchaseItemClickListener implements View.OnClickListener {
	final PurchaseHotProductAdapter adapter;
	final PurchaseHotProductBean bean;

	PurchaseItemClickListener(PurchaseHotProductAdapter adapter, PurchaseHotProductBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onClick(View view) {
		// This is the same rule as the sold-out label. For example, stock 10 with minamount 3
		// opens the dialog, while stock 2 with minamount 3, or stock 0, does nothing. Values that
		// are not numbers throw NumberFormatException.
		if (Integer.parseInt(bean.getStock()) > 0 && 
				Integer.parseInt(bean.getMinamount()) <= Integer.parseInt(bean.getStock())) {
			// This local shadows the field: the dialog uses the bean stored in the clicked view's
			// productLayout tag. When PurchaseHotProductAdapter set up the row, the two are the
			// same object.
			final PurchaseHotProductBean bean = (PurchaseHotProductBean) view.getTag(R.id.productLayout);
			Dialog dialog = new Dialog(this.adapter.context, R.style.MyDialogStyleBottom);
			dialog.setContentView(R.layout.goods_info);

			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			// context must be an Activity; any other Context throws ClassCastException here.
			Display display = ((Activity) this.adapter.context).getWindowManager()
					.getDefaultDisplay();

			WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();

			// Display.getWidth is deprecated, which the suppression covers; here it makes the
			// dialog span the full screen width.
			layoutParams.width = display.getWidth();

			dialog.getWindow().setAttributes(layoutParams);
			window.setWindowAnimations(R.style.MyDialogAnimationStyle);

			ImageView picView = (ImageView) window.findViewById(R.id.pic);
			ImageView closeView = (ImageView) window.findViewById(R.id.close);
			TextView priceLabelView = (TextView) window.findViewById(R.id.price_text);
			TextView oriPriceView = (TextView) window.findViewById(R.id.price_ori);
			TextView nameView = (TextView) window.findViewById(R.id.name);
			TextView expiryDateView = (TextView) window.findViewById(R.id.expirydate);
			TextView endDateView = (TextView) window.findViewById(R.id.enddate);
			TextView priceView = (TextView) window.findViewById(R.id.price);
			TextView minAmountView = (TextView) window.findViewById(R.id.minamount);
			TextView aliasView = (TextView) window.findViewById(R.id.alias);
			TextView reduceView = (TextView) window.findViewById(R.id.goods_num_reduce);
			TextView numView = (TextView) window.findViewById(R.id.goods_num_tv);
			TextView addView = (TextView) window.findViewById(R.id.goods_num_add);
			TextView confirmView = (TextView) window.findViewById(R.id.confirm);

			adapter.imageLoader.displayImage(UrlUtils.toAbsoluteUrl(bean.getImgurl()), picView);

			// Close resets the chosen count to minamount before it dismisses the dialog.
			closeView.setOnClickListener(new ConfirmQuantityListener(adapter, dialog, bean));

			// Equal prices hide the original price and swap in a fixed label. The unequal case
			// needs no reset, because each dialog is inflated fresh from goods_info.
			if (bean.getPrice() == bean.getOprice()) {
				oriPriceView.setVisibility(View.GONE);
				priceLabelView.setText("售价：");
			}

			oriPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			oriPriceView.setText("" + bean.getOprice());

			nameView.setText(bean.getName());
			expiryDateView.setText(bean.getExpirydate());
			endDateView.setText((bean.getEnddate()));
			priceView.setText("" + bean.getPrice());
			// A fixed unit suffix is appended to the minimum amount.
			minAmountView.setText(bean.getMinamount() + "件起送");
			aliasView.setText(bean.getAlias());
			// The quantity counter, and the count its buttons change, start at minamount, the
			// smallest amount that can be ordered.
			numView.setText(bean.getMinamount());
			// minamount already parsed in the stock check above, so this parse gets a number.
			bean.setSelectedNum(Integer.parseInt(bean.getMinamount()));

			// The minus, plus and confirm listeners all receive the same bean and numView.
			reduceView.setOnClickListener(new PurchaseHotCountClickListener(
					adapter, bean, numView));

			addView.setOnClickListener(new PurchaseNumClickListener(
					adapter, bean, numView));

			confirmView.setOnClickListener(new PurchaseConfirmClickListener(
					adapter, numView, bean, dialog));

			dialog.show();
		}
	}
}
