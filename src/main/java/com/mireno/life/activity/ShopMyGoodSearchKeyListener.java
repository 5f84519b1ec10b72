/*
 * Starts a fresh product search when Enter goes down in the search field.
 */
package com.mireno.life.activity;

import android.view.KeyEvent;
import android.view.View;

final class ShopMyGoodSearchKeyListener
implements View.OnKeyListener {
    final ShopMyGoodSearchActivity activity;

    ShopMyGoodSearchKeyListener(ShopMyGoodSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean changed = false;
        // Enter key pressed: run a new search with the entered keyword
        if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The keyword is trimmed, and resetPaging and clearProductList run before
            // loadProducts, so the load starts from the reset state.
            this.activity.keyword = this.activity.searchEditText.getText().toString().trim();
            this.activity.resetPaging();
            this.activity.clearProductList();
            this.activity.showLoading();
            this.activity.loadProducts();
            changed = true;
        }
        // Returns true only for Enter key-down, which consumes it; every other key, and Enter's
        // key-up, returns false and passes on to the view's default handling.
        return changed;
    }
}
