/*
 * Applies a finished drag to categoryList and refreshes the adapter; a drop onto the same position
 * changes nothing.
 */
package com.mireno.life.activity;

import com.mireno.life.bean.ProductCategoryItemBean;

final class ShopProductCategoryDragListener
implements com.mobeta.android.dslv.DragSortListView.DropListener {
    final ShopProductCategoryActivity activity;

    ShopProductCategoryDragListener(ShopProductCategoryActivity activity) {
        this.activity = activity;
    }

    // Moves the category from its old position to the new one
    @Override
    public final void drop(int from, int to) {
        if (from != to) {
            // The item is read before removal, so [A,B,C,D] with from 0 and to 2 becomes [B,C,D]
            // and then [B,C,A,D].
            ProductCategoryItemBean item = (ProductCategoryItemBean)this.activity.adapter.getItem(from);
            this.activity.categoryList.remove(from);
            this.activity.categoryList.add(to, item);
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
