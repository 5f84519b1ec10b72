/*
 * Shows products with image, name, price, stock and a radio button, with at most one row marked
 * selected. Selection lives in checkedStates keyed by position: getView seeds it from each
 * product's isChecked the first time a row is drawn, and ProductClickListener rewrites it on a
 * tap, redraws the list and forwards the tapped button to the listener. setShowSelector hides or
 * shows the radio buttons.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.bean.ProductBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 可选商品列表adapter
 * 
 * 
 */
public final class ProductListAdapter2 extends TXAbsAdapter {

	private ArrayList<ProductBean> products = new ArrayList<ProductBean>();
	
	/**
	 * Keys are positions as strings ("0", "1", ...); a missing key means that row has not been
	 * drawn since the map was last filled.
	 */
	HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();
	
	// imageloader options
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.product_img2).showImageForEmptyUri(R.drawable.product_img2)
			.showImageOnFail(R.drawable.product_img2).cacheInMemory()
			.cacheOnDisc()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	
	/**
	 * When false, getView hides every radio button but still keeps checkedStates up to date.
	 */
	private boolean showSelector=true;
	
	/**
	 * Null when the two-argument constructor was used; ProductClickListener checks before calling
	 * it.
	 */
	ProductSelectListener listener;
	
	public ProductListAdapter2(Context context, ArrayList<ProductBean> products) {
		super(context);
		this.products = products;
	}
	
	public ProductListAdapter2(Context context, ArrayList<ProductBean> products,ProductSelectListener listener) {
		super(context);
		this.products = products;
		this.listener=listener;
	}
	
	/**
	 * Takes effect on the next getView, so callers need notifyDataSetChanged for rows already
	 * shown.
	 */
	public void setShowSelector(boolean showSelector){
		this.showSelector=showSelector;
	}

	@Override
	public int getCount() {
		// A null list reads as empty, so getView never reaches products.get with it.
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
		ProductViewHolder3 holder = null;
		if (convertView == null) {
			holder = new ProductViewHolder3(this);

			convertView = getInflater().inflate(R.layout.product_list_item6, null);
			
			holder.container = (LinearLayout) convertView.findViewById(R.id.product_list_item_container);
			
			holder.image = (ImageView) convertView.findViewById(R.id.product_image);
			holder.name = (TextView) convertView.findViewById(R.id.product_name);
			holder.price = (TextView) convertView.findViewById(R.id.product_price);
			holder.stock=(TextView)convertView.findViewById(R.id.product_stock);
			holder.radio=(RadioButton)convertView.findViewById(R.id.product_select_indiator);
			holder.divider=(View)convertView.findViewById(R.id.product_divider);
			
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder3) convertView.getTag();
		}
		
		// for the first item, we need to show the divider
		if(position==0){
			holder.divider.setVisibility(View.VISIBLE);
		}else{
			holder.divider.setVisibility(View.GONE);
		}

		ProductBean  bean = products.get(position);
		
		holder.name.setText(bean.name);
		holder.price.setText(bean.price);
		holder.stock.setText(bean.stock+"件");
		// The tag carries the product, so a listener given the radio button can read which product
		// was chosen.
		holder.radio.setTag(bean);
		
		if(showSelector==true){
			holder.radio.setVisibility(View.VISIBLE);
		}else{
			holder.radio.setVisibility(View.GONE);
		}
		
		
		// The image URL is the image server prefix stored under AppConstants.imageServerKey, or ""
		// when unset, followed by the product's imgurl.
		imageLoader
			.displayImage(PreferenceHelper.getInstance().getString(AppConstants.imageServerKey, "") + bean.imgurl, holder.image, imageOptions);

		// A fresh listener per bind keeps the tap tied to this row's current position.
		holder.radio.setOnClickListener(new ProductClickListener(this, position));
		
		// Seeding example: with isChecked false, true, true for rows 0 to 2 drawn in order, row 0
		// gets false, row 1 gets true, and row 2 falls to the else branch and gets false because a
		// true value already exists.
		if(checkedStates.get(String.valueOf(position))!=null &&checkedStates.get(String.valueOf(position))==true){
			holder.radio.setChecked(true);
		}else if(checkedStates.get(String.valueOf(position))==null&&products.get(position).isChecked&&!checkedStates.containsValue(true)){
			checkedStates.put(String.valueOf(position), true);
			holder.radio.setChecked(true);
		}else if(checkedStates.get(String.valueOf(position))==null&&!products.get(position).isChecked){
			checkedStates.put(String.valueOf(position), false);
			holder.radio.setChecked(false);
		}else{
			checkedStates.put(String.valueOf(position), false);
			holder.radio.setChecked(false);
		}
			

		return convertView;
	}

}
