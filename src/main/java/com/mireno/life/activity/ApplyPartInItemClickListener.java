/*
 * Handles a tap on a row of the shop-type popup by closing the popup, showing the chosen
 * category's name in tvShopType and storing its id in categoryId.
 */
package com.mireno.life.activity;

import android.view.View;
import android.widget.AdapterView;

import com.mireno.life.bean.CategorylistBean;

final class ApplyPartInItemClickListener
implements AdapterView.OnItemClickListener {
    final ApplyPartInActivity activity;

    ApplyPartInItemClickListener(ApplyPartInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.shopTypePopup.dismiss();
        // The tapped position indexes categoryList directly, so the popup rows must follow that
        // list's order.
        this.activity.tvShopType.setText("" + ((CategorylistBean)this.activity.categoryList.get(position)).name);
        this.activity.categoryId = ((CategorylistBean)this.activity.categoryList.get(position)).id;
    }
}
