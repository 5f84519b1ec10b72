/*
 * Lists the goods of an order. Every row except the last shows a good's name, price, formatted
 * amount and image; the last row shows only a price in the total-price layout. Each getView call
 * inflates a fresh row, so converView is never reused and no holder is kept as a tag.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.frame.log.Logger;
import com.mireno.life.R;
import com.mireno.life.bean.GoodsBean;
import com.mireno.life.util.UrlUtils;

import java.util.List;

public final class GoodsAdapter extends TXAbsAdapter {
	private List<GoodsBean> goods = null;
	/**
	 * default_goods_icon serves as the stub, empty-URL and failure image; loaded images are cached
	 * in memory and on disk as RGB_565.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_goods_icon)
			.showImageForEmptyUri(R.drawable.default_goods_icon)
			.showImageOnFail(R.drawable.default_goods_icon)
			.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

	public GoodsAdapter(Context context, List<GoodsBean> goods) {
		super(context);
		this.goods = goods;
	}

	@Override
	public final int getCount() {
		// A null list gives zero rows, and getItem then returns null.
		return this.goods != null ? this.goods.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return this.goods != null ? this.goods.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View converView, final ViewGroup parent) {
		
		// The last GoodsBean feeds the total row, so its price field must hold the total. A
		// one-item list shows only that total row, at position 0.
		final GoodsBean bean = this.goods.get(position);
		// The last row shows the total price
		if (position == this.getCount() - 1) {
			Logger.log(new Exception(), "position = " + position);
			converView = this.getInflater().inflate(R.layout.goods_total_price_item,null);
			TextView priceView = (TextView) converView.findViewById(R.id.total_price);
			priceView.setText(bean.price);
		} else {
			GoodsViewHolder2 holder = new GoodsViewHolder2(this);
			converView = this.getInflater().inflate(R.layout.goods_item,null);
			holder.nameView = (TextView) converView.findViewById(R.id.goods_name);
			holder.priceView = (TextView) converView.findViewById(R.id.goods_price);
			holder.amountView = (TextView) converView.findViewById(R.id.amount);
			holder.imageView = (ImageView) converView.findViewById(R.id.icon);
			
			holder.nameView.setText(bean.name);
			holder.priceView.setText(bean.price);
			// bean.amount is passed as the format argument of the string resource amount_fill_str.
			holder.amountView.setText(getContext().getString(R.string.amount_fill_str, bean.amount));

			String imgurl = bean.imgurl;
			// Image paths are turned into absolute URLs before they are loaded.
			imgurl = UrlUtils.toAbsoluteUrl(imgurl);
			this.imageLoader.displayImage(imgurl, holder.imageView,
					this.imageOptions);

		}
		return converView;
	}
}
