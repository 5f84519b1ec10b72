/*
 * Supplies the banner pages of a ViewPager. It builds a fresh view for each page from banner_item,
 * loads the banner image into it through the universal image loader and attaches a
 * BannerClickListener. The page view itself serves as the page key, so adding, removing and
 * matching pages all work on that one object.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mireno.life.R;
import com.mireno.life.bean.PurchaseBannerBean;
import com.mireno.life.util.UrlUtils;

import java.util.ArrayList;

/**
 * 采购首页，banner展示的adapter
 *
 */
public final class BannerPagerAdapter extends PagerAdapter {
	
	/**
	 * Every element must be a PurchaseBannerBean, because instantiateItem casts each one without
	 * checking.
	 */
	private ArrayList<Object> banners;
    /**
     * Left package-private so BannerClickListener can start activities from it.
     */
    Context context;
	
	private ImageLoader imageLoader;
	// imageloader options
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.product_img2).showImageForEmptyUri(R.drawable.product_img2)
			.showImageOnFail(R.drawable.product_img2).cacheInMemory()
			.cacheOnDisc()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	
	public BannerPagerAdapter(Context context,ArrayList<Object>banners){
		this.context=context;
		this.banners=banners;
		imageLoader=ImageLoader.getInstance();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, so instantiateItem is never asked for a position.
		return banners==null?0:banners.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Views are not recycled here; each call inflates a new page, and destroyItem only
		// detaches it from the container.
		View view=View.inflate(context, R.layout.banner_item, null);
		PurchaseBannerBean banner=(PurchaseBannerBean)banners.get(position);
		
		view.setOnClickListener(new BannerClickListener(this,banner));
		
		ImageView image=(ImageView)view.findViewById(R.id.purchase_image_banner_image);
		
		// The banner's img value goes through UrlUtils.toAbsoluteUrl first; the options show
		// product_img2 while loading, for an empty URI and on failure, and RGB_565 stores 2 bytes
		// per pixel instead of 4.
		imageLoader.displayImage(UrlUtils.toAbsoluteUrl(banner.getImg()), image, imageOptions);
		
		container.addView(view);
		
		// Returning the view as the key is what lets isViewFromObject use a plain identity check
		// and destroyItem cast the key back to a View.
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
}
