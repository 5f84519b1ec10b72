/*
 * Drives the expandable shopping-cart list. Each group is a store with a shipment-fee line, and
 * its children are products followed by one last row whose price holds the group total. Product
 * rows get minus and plus listeners and the total row gets a storehouse link. These listeners edit
 * the shared groups list, recompute totals with computeTotal, then call notifyDataSetChanged and
 * the handler. showDeleteDialog keeps its dialog in adapter fields so that DeleteProductListener
 * and SelectNumListener can dismiss it.
 */
package com.mireno.life.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireno.life.R;
import com.mireno.life.bean.PurchaseHomeItemBaseBean;
import com.mireno.life.bean.PurchaseHotProductBean;
import com.mireno.life.util.UrlUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class PurchaseCartAdapter extends BaseExpandableListAdapter {

	Context context;
	/**
	 * The listeners change this list in place. Each group's content must end with the total row
	 * and hold only PurchaseHotProductBean entries, because every child is cast to that type.
	 */
	ArrayList<PurchaseHomeItemBaseBean<ArrayList<Object>>> groups;
	TextView titleText;
	EditText editText;
	/**
	 * Set by showDeleteDialog. The button listeners dismiss whatever dialog this field holds when
	 * they are clicked, so a later call replaces the earlier dialog.
	 */
	Dialog dialog;
	/**
	 * Gets an empty message with what 0 after the minus, plus and delete listeners change the
	 * cart.
	 */
	Handler handler;
	/**
	 * Shows default_cart while loading, for an empty URI and on failure. Images are cached in
	 * memory and on disk and decoded as RGB_565, which drops alpha and uses two bytes per pixel.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_cart).showImageForEmptyUri(R.drawable.default_cart)
			.showImageOnFail(R.drawable.default_cart).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

	public PurchaseCartAdapter(Context context,
			ArrayList<PurchaseHomeItemBaseBean<ArrayList<Object>>> groups,
			Handler handler) {
		this.context = context;
		this.groups = groups;
		this.handler = handler;
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
	}

	// Shows the confirmation dialog for removing a product from the cart
	static Dialog showDeleteDialog(PurchaseCartAdapter adapter,
			PurchaseHotProductBean bean, int num, int groupPosition,
			int childPosition) {
		adapter.dialog = new Dialog(adapter.context,
				R.style.MyCustomDialog);
		adapter.dialog.setContentView(R.layout.dialog_edit);
		// Not cancelable, so the back key cannot close it. The user must press confirm
		// (DeleteProductListener) or cancel (SelectNumListener, which sets the quantity to num).
		adapter.dialog.setCancelable(false);

		Window window = adapter.dialog.getWindow();

		adapter.editText = (EditText) window.findViewById(R.id.edit_text);
		// The shared dialog_edit layout has an input field that this confirmation does not use.
		adapter.editText.setVisibility(View.GONE);

		adapter.titleText = (TextView) window.findViewById(R.id.title_text);
		adapter.titleText.setText("确认要删除此商品吗？");

		window.findViewById(R.id.sure_button).setBackgroundResource(
				R.color.red);

		window.findViewById(R.id.sure_button).setOnClickListener(
				new DeleteProductListener(adapter, groupPosition, childPosition));

		window.findViewById(R.id.cancel_button).setOnClickListener(
				new SelectNumListener(adapter, bean, num));

		adapter.dialog.show();
		return adapter.dialog;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getContent().get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return groupPosition * 20 + childPosition;
	}

	@Override
	public final View getChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final PurchaseHotProductBean bean = (PurchaseHotProductBean) groups
				.get(groupPosition).getContent().get(childPosition);
		final String typeid = groups.get(groupPosition).getType();
		final String typename = groups.get(groupPosition).getName();
		// A fresh view is inflated on every call and convertView is ignored, so each row's
		// listeners carry the positions of the current data.
		View view = null;
		// The last child of each group holds the group total
		if (childPosition == groups.get(groupPosition).getContent().size() - 1) {
			view = View.inflate(context, R.layout.list_item_product_total, null);
			TextView totalText = (TextView) view
					.findViewById(R.id.goods_item_total_text);
			TextView storehouseText = (TextView) view
					.findViewById(R.id.product_item_storehouse_text);
			// The format gives at least one integer digit and exactly two decimals; for example,
			// 12.5 shows as 12.50 and 0 as 0.00.
			totalText.setText(new DecimalFormat("######0.00").format(bean
					.getPrice()));
			// The group's type and name become the storehouse sid and alias.
			storehouseText.setOnClickListener(new StorehouseClickListener(this, typeid, typename));
		} else {
			view = View.inflate(context, R.layout.list_item_product, null);
			ImageView picImage = (ImageView) view
					.findViewById(R.id.product_item_pic_image);
			TextView nameText = (TextView) view
					.findViewById(R.id.product_item_name_text);
			TextView priceText = (TextView) view
					.findViewById(R.id.product_item_price_text);
			TextView countText = (TextView) view
					.findViewById(R.id.product_item_count_text);
			ImageView minusImage = (ImageView) view
					.findViewById(R.id.product_item_minus_image);
			ImageView plusImage = (ImageView) view
					.findViewById(R.id.product_item_plus_image);
			imageLoader.displayImage(
					UrlUtils.toAbsoluteUrl(bean.getImgurl()),
					picImage, imageOptions);
			nameText.setText(bean.getName());
			priceText.setText(new DecimalFormat("######0.00").format(bean
					.getPrice()));
			countText.setText(bean.getSelectedNum() + "");

			minusImage.setOnClickListener(new HotProductMinusListener(this,
					bean, groupPosition, childPosition));

			// Plus needs no child position. Minus does, because it may open the delete dialog for
			// this row.
			plusImage.setOnClickListener(new HotProductPlusListener(this, bean,
					groupPosition));
		}
		return view;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// Includes the total row, so a group with two products has three children.
		return groups.get(groupPosition).getContent().size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_group, null);
		}
		TextView nameText = (TextView) convertView
				.findViewById(R.id.cart_item_store_name_text);
		TextView freeshipmentText = (TextView) convertView
				.findViewById(R.id.cart_item_free_shipment_text);
		nameText.setText(groups.get(groupPosition).getName());
		groups.get(groupPosition).getContent().get(0);

		// The (int) casts drop fractions; for example, a shipment fee of 5.9 shows as 5.
		int freevalue = (int) groups.get(groupPosition).getFreeshipment();

		freeshipmentText.setText("配送费"
				+ (int) groups.get(groupPosition).getShipment() + "元，满"
				+ freevalue + "免配送费");
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	// Sums price times selected count over the items of a group
	public static double computeTotal(ArrayList<Object> content) {
		double total = 0;
		double price = 0;
		// Callers pass the whole group list, including the trailing total row, and each entry is
		// read as a PurchaseHotProductBean.
		for (int i = 0; i < content.size(); i++) {
			PurchaseHotProductBean bean = (PurchaseHotProductBean) content
					.get(i);
			int selectedNum = bean.getSelectedNum();
			// If getPrice throws, price keeps the previous entry's value (0 for the first).
			// Example: quantities 2 and 1 at prices 3.5 and 10.0 sum to 17.0.
			try {
				price = bean.getPrice();
			} catch (Exception e) {
				e.printStackTrace();
			}
			total += selectedNum * price;
		}
		return total;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
