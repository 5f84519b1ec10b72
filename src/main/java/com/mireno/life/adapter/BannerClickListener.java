/*
 * Routes a tap on a purchase banner page to a screen chosen by the banner's type, passing the
 * banner's sid along; BannerPagerAdapter creates one per page and supplies the context used to
 * start it.
 */
package com.mireno.life.adapter;

import android.content.Intent;
import android.view.View;

import com.mireno.life.activity.PurchaseBannerTagActivity;
import com.mireno.life.activity.PurchaseWebTagActivity;
import com.mireno.life.bean.PurchaseBannerBean;

final class BannerClickListener implements View.OnClickListener {
	
	final BannerPagerAdapter adapter;
	
	final PurchaseBannerBean banner;
	
	BannerClickListener(BannerPagerAdapter adapter,PurchaseBannerBean banner){
		this.adapter=adapter;
		this.banner=banner;
	}
	
	@Override
	public void onClick(View v) {
		// Type 2 opens PurchaseWebTagActivity and type 3 opens PurchaseBannerTagActivity, both
		// with the sid under the key "sid"; values other than 2 and 3 start nothing.
		if(banner.getType()==1){
			
		}else if(banner.getType()==2){
			Intent intent=new Intent(adapter.context,PurchaseWebTagActivity.class);
			intent.putExtra("sid", banner.getSid());
			adapter.context.startActivity(intent);
		}else if(banner.getType()==3){
			Intent intent=new Intent(adapter.context,PurchaseBannerTagActivity.class);
			intent.putExtra("sid", banner.getSid());
			adapter.context.startActivity(intent);
		}
	}

}
