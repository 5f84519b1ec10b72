/*
 * Forwards each selected banner page in PurchaseHomeFragment's header to its package-visible
 * pageIndicator, so the indicator's current position follows swipes.
 */
package com.mireno.life.fragment;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final PurchaseHomeFragment owner;

	PageChangeListener(PurchaseHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		owner.pageIndicator.setCurrentPosition(position);
	}
}
