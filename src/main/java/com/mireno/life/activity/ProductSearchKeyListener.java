/*
 * Runs a new product search when Enter goes down in the search box. The trimmed text becomes the
 * keyword, and paging and old results are reset before loading; other keys return false and reach
 * the edit box as usual.
 */
package com.mireno.life.activity;

import android.view.KeyEvent;
import android.view.View;

final class ProductSearchKeyListener implements View.OnKeyListener {

	private final ProductSearchActivity activity;
	
	ProductSearchKeyListener(ProductSearchActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
   		 	activity.keyword = activity.searchEdit.getText().toString().trim();
   		 	activity.resetPaging();
   		 	activity.clearProducts();
   		 	activity.showLoading();
   		 	activity.searchProducts();
   		 	return true;
        }
        return false;
    }
}
