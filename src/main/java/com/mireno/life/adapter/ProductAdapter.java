/*
 * Binds product rows with a cover image, name, dates, quantities and plus and minus buttons. Each
 * bind reads one PurchaseProductBean, formats its start and end dates into a short range, and
 * loads the image from the stored image server prefix plus the product path. It also gives both
 * buttons new listeners tied to that product. Views are recycled through a ProductViewHolder2 kept
 * in the row's tag.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.bean.PurchaseProductBean;
import com.mireno.life.util.DateUtils;

import java.util.ArrayList;

public final class ProductAdapter extends TXAbsAdapter {

	private ArrayList<PurchaseProductBean> products;

	Handler handler;
	/**
	 * One options object serves all rows: the same loading picture is the placeholder, the
	 * empty-URL image and the failure image; images are cached in memory and on disk, and RGB_565
	 * stores two bytes per pixel instead of four.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.showStubImage(R.drawable.pic_tag_default_loading).showImageForEmptyUri(R.drawable.pic_tag_default_loading)
			.showImageOnFail(R.drawable.pic_tag_default_loading).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

	public ProductAdapter(Context context, ArrayList<PurchaseProductBean> products, Handler handler) {
		super(context);
		this.products = products;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return products != null ? products.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return products != null ? products.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder2 holder;
		if (convertView == null) {
			holder = new ProductViewHolder2(this);
			convertView = getInflater().inflate(R.layout.list_item_purchase_product, null);
			holder.coverImage = (ImageView) convertView.findViewById(R.id.order_product_image);
			holder.plusImage = (ImageView) convertView.findViewById(R.id.plus_image);
			holder.minusImage = (ImageView) convertView.findViewById(R.id.minus_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.order_product_txt);
			holder.priceText = (TextView) convertView.findViewById(R.id.purchase_product_price);
			holder.stockText = (TextView) convertView.findViewById(R.id.purchase_product_stock);
			holder.limitText = (TextView) convertView.findViewById(R.id.purchase_product_limit);
			holder.minText = (TextView) convertView.findViewById(R.id.purchase_product_min);
			holder.countText = (TextView) convertView.findViewById(R.id.purchase_product_countdown);
			holder.divider = convertView.findViewById(R.id.divider);

			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder2) convertView.getTag();
		}

		// Only the first row shows the divider; setting both states keeps a recycled row from
		// showing the wrong one.
		if (position == 0) {
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.GONE);
		}

		final PurchaseProductBean product = products.get(position);
		holder.nameText.setText(product.name);
		holder.limitText.setText(product.price);
		holder.priceText.setText(product.expiredate);
		// Appending to an empty string turns the number into text for setText.
		holder.minText.setText(product.selectedNum + "");
		holder.countText.setText(product.mincount + "件起送");

		// Both dates are parsed as yyyy-MM-dd and shown as month and day joined by a dash, so the
		// year is dropped from the shown range.
		java.util.Date time1 = DateUtils.parseDate(product.startdate, "yyyy-MM-dd");
		java.util.Date time2 = DateUtils.parseDate(product.enddate, "yyyy-MM-dd");
		holder.stockText.setText(DateUtils.formatDate(time1, "MM月dd日") + "-" + DateUtils.formatDate(time2, "MM月dd日"));

		// Loading goes through the inherited image loader with the shared options, so the loading
		// picture shows until the image arrives.
		imageLoader.displayImage(PreferenceHelper.getInstance().getString(AppConstants.imageServerKey, "") + product.imgurl, holder.coverImage,
				displayOptions);

		// Fresh listeners on each bind hold the row's current product, so a recycled row's buttons
		// act on the product it now shows.
		holder.minusImage.setOnClickListener(new MinusCountListener(this, product));
		holder.plusImage.setOnClickListener(new PlusCountListener(this, product));

		return convertView;
	}
}
