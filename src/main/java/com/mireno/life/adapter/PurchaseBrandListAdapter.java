/*
 * Lists brands by name and opens a product search for the tapped brand. Each row binds a
 * BrandClickListener on its container with that row's PurchaseBrandBean, and the listener reads
 * the context kept here.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.R;
import com.mireno.life.bean.PurchaseBrandBean;

import java.util.ArrayList;

/**
 * 采购首页now 进入的品牌列表Adapter
 *
 */
public final class PurchaseBrandListAdapter extends TXAbsAdapter{

	/**
	 * Package-private so BrandClickListener can start PurchaseSearchActivity from it.
	 */
	Context context;
	
	/**
	 * Every element must be a PurchaseBrandBean, because getView casts each one without checking.
	 */
	private ArrayList<Object> brands;
	
	public PurchaseBrandListAdapter(Context context,ArrayList<Object>brands){
		super(context);
		this.context=context;
		this.brands=brands;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem has no such guard and is only safe with a
		// non-null list.
		return brands==null?0:brands.size();
	}

	@Override
	public Object getItem(int position) {
		return brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BrandViewHolder holder=null;
		if(convertView==null){
			holder=new BrandViewHolder(this);
			// The container and name are looked up once per inflated row and reused through the
			// holder.
			convertView=getInflater().inflate(R.layout.purchase_model_list_popup_brand_item, null);
			holder.container=(RelativeLayout)convertView.findViewById(R.id.model_list_popup_brand_container);
			holder.name=(TextView)convertView.findViewById(R.id.model_list_popup_brand_name);
			convertView.setTag(holder);
		}else{
			holder=(BrandViewHolder)convertView.getTag();
		}
		
		// Binds the brand at this position, so a reused row shows and opens the current brand, not
		// the one it held before.
		PurchaseBrandBean brand=(PurchaseBrandBean)brands.get(position);
		
		holder.name.setText(brand.getName());
		
		// Only the container responds to taps, with a listener built for this bind's brand.
		holder.container.setOnClickListener(new BrandClickListener(this,brand));
		
		return convertView;
	}

}
