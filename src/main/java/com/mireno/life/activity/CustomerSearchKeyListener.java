/*
 * Starts a fresh customer search when Enter is pressed in the search box. The trimmed text becomes
 * the keyword, paging restarts at page 1 and the old results are cleared before loading begins.
 */
package com.mireno.life.activity;

import android.view.KeyEvent;
import android.view.View;

final class CustomerSearchKeyListener implements View.OnKeyListener {
	
	final CustomerGridActivity activity;
   
	CustomerSearchKeyListener(CustomerGridActivity activity) {
		this.activity = activity;
	}
	   
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
	   // Only the key-down event counts, so one press runs one search; returning false for other
	   // keys lets the edit box handle them as usual.
	   if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
	   		activity.keyword = activity.searchEdit.getText().toString().trim();
	   		activity.pageNum = 1;
	   		activity.customers.clear();
	   		activity.searchEdit.setSelection(activity.keyword.length());
	   		activity.showLoading();
	   		activity.loadCustomers();
	   		return true;
		} else {
			return false;
		}
	}
}
