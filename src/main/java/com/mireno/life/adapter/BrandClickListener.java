/*
 * Opens PurchaseSearchActivity for a tapped brand, passing the brand's sid and name as extras;
 * PurchaseBrandListAdapter supplies the context.
 */
package com.mireno.life.adapter;

import android.content.Intent;
import android.view.View;

import com.mireno.life.activity.PurchaseSearchActivity;
import com.mireno.life.bean.PurchaseBrandBean;

final class BrandClickListener implements View.OnClickListener{
	
	final PurchaseBrandListAdapter adapter;
	
	final PurchaseBrandBean brand;
	
	BrandClickListener(PurchaseBrandListAdapter adapter,PurchaseBrandBean brand){
		this.adapter=adapter;
		this.brand=brand;
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent(adapter.context,PurchaseSearchActivity.class);
		
		String sid=brand.getSid();
		String name=brand.getName();
		
		// The search screen gets the brand under the keys "sid" and "name".
		intent.putExtra("sid",sid);
		intent.putExtra("name", name);
		adapter.context.startActivity(intent);
	}

}
