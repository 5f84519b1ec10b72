/*
 * Switches the product list among three state filters when a tab is checked, mapping the tabs to
 * the states "1", "2" and "3". Each tab hides the category layout and sets its own filter
 * background. The list is reloaded only when the state actually changes. A reload clears the
 * products, stores the new state, resets paging, enables pull in both directions, shows loading
 * and requests the list again.
 */
package com.mireno.life.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.mireno.life.R;

final class ProductManageTabListener implements RadioGroup.OnCheckedChangeListener {

	private final ProductManageActivity activity;
	
	ProductManageTabListener(ProductManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		switch (checkedId) {
		case R.id.button_upperframe:
			activity.categoryLayout.setVisibility(View.GONE);
			activity.filterGroup.setBackgroundResource(R.drawable.bg_product_state_filter0);
			// Checking the tab for the state already shown, for example "1" again, skips the
			// reload, so the loaded pages stay as they are.
			if (!"1".equals(activity.productState)) {
				activity.clearProductList();
				activity.productState = "1";
				activity.resetPageNo();
				// Both pull directions are turned back on for the new list.
				activity.listRefresh.setMode(Mode.BOTH);
				activity.showLoading();
				activity.requestList();
			}
			break;
		case R.id.button_soldout:
			activity.categoryLayout.setVisibility(View.GONE);
			activity.filterGroup.setBackgroundResource(R.drawable.bg_product_state_filter1);
			if (!"2".equals(activity.productState)) {
				activity.clearProductList();
				activity.productState = "2"; 
				activity.resetPageNo();
				activity.listRefresh.setMode(Mode.BOTH);
				activity.showLoading();
				activity.requestList();
			}
			break;
		case R.id.button_offshelf:
			activity.categoryLayout.setVisibility(View.GONE);
			activity.filterGroup.setBackgroundResource(R.drawable.bg_product_state_filter2);
			if (!"3".equals(activity.productState)) {
				activity.clearProductList();
				activity.productState = "3";
				activity.resetPageNo();
				activity.listRefresh.setMode(Mode.BOTH);
				activity.showLoading();
				activity.requestList();
			}
			break;
		}		
	}

}
