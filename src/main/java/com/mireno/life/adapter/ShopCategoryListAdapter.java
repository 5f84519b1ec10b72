/*
 * Backs a single-choice list of shop categories, each row showing a remote image, a name and a
 * radio button. Images load through Universal Image Loader from a server prefix stored in
 * preferences, joined with the bean's image path. The checked row lives in checkedStates, keyed by
 * position string. getView seeds it from the beans' isChecked flags and getSelectedItem reads it.
 * Clicks on the row and on the radio button go to listener objects built with this adapter and the
 * position.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.bean.ShopCategoryItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class ShopCategoryListAdapter extends TXAbsAdapter {

	public ShopCategoryListAdapter(Context context) {
		super(context);
	}

	private ArrayList<ShopCategoryItemBean> categories;
	
	public ShopCategoryListAdapter(Context context, ArrayList<ShopCategoryItemBean> categories) {
		super(context);
		this.categories = categories;
	}
	
	/**
	 * One placeholder drawable covers loading, an empty URI and a failed load. Images are cached
	 * in memory and on disk and are decoded as RGB_565, which uses two bytes per pixel.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
	.showStubImage(R.drawable.default_image_normal)
	.showImageForEmptyUri(R.drawable.default_image_normal)
	.showImageOnFail(R.drawable.default_image_normal)
	.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	
	HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();

	// Returns the first item whose radio button is checked
	public final ShopCategoryItemBean getSelectedItem() {
		// HashMap iteration is not in position order, so with several true entries any of them may
		// be returned; the method returns null if none is true.
		Set<String> keySet = checkedStates.keySet();
		ShopCategoryItemBean selectedBean = null;
		for (String key : keySet) {
			if (checkedStates.get(key)) {
				selectedBean = (ShopCategoryItemBean) getItem(Integer.parseInt(key));
				break;
			}
		}
		return selectedBean;
	}

	@Override
	public int getCount() {
		// categories is set only by the two-argument constructor and must be non-null here.
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CategoryViewHolder2 holder;

		if (convertView == null) {
			holder = new CategoryViewHolder2(this);
			convertView = getInflater().inflate(R.layout.item_shop_category, null);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.ListContainer);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.ShopImage);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.TabIndicator);
			holder.nameText = (TextView) convertView.findViewById(R.id.CategoryName);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder2) convertView.getTag();
		}

		ShopCategoryItemBean bean = categories.get(position);

		// With no stored prefix, the default "" leaves only bean.imgurl as the address.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
				PreferenceHelper.getInstance().getString(AppConstants.imageServerKey, "") + bean.imgurl,
				holder.iconImage, imageOptions);
		holder.nameText.setText(bean.name);

		// New listeners are attached on each bind because a reused row otherwise keeps the
		// previous position's listeners.
		holder.container.setOnClickListener(new ShopCategoryClickListener(
				this, position));
		holder.radioButton
				.setOnClickListener(new ShopCategoryTabListener(this, position));

		boolean check;

		// A stored true wins. With no stored value, the bean's isChecked seeds the map unless
		// another row is already checked. Otherwise false is stored.
		if (checkedStates.get(String.valueOf(position)) != null
				&& checkedStates.get(String.valueOf(position))){
			
			check = true;
		}
		else if (checkedStates.get(String.valueOf(position)) == null
				&& categories.get(position).isChecked
				&& !checkedStates.containsValue(true)) {

			checkedStates.put(String.valueOf(position), true);
			check = true;
		} else {
			checkedStates.put(String.valueOf(position), false);
			check = false;
		}
		// Applied on every bind so a recycled radio button does not show its previous row's state.
		holder.radioButton.setChecked(check);

		return convertView;
	}

}
