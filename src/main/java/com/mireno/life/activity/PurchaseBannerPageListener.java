/*
 * Keeps the banner indicator in step with the pager by passing each newly selected page position
 * to it. Scroll progress and scroll state changes are ignored.
 */
package com.mireno.life.activity;

import android.support.v4.view.ViewPager;

final class PurchaseBannerPageListener implements ViewPager.OnPageChangeListener {

	private final PurchaseBannerTagActivity activity;
	
	PurchaseBannerPageListener(PurchaseBannerTagActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.bannerIndicator.setCurrentPosition(position);
	}
}
