/*
 * Caches every view of a product cell that ProductListAdapter rebinds, plus a reference to that
 * adapter; filled once per inflated cell.
 */
package com.mireno.life.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ProductViewHolder {
    TextView nameView;
    TextView priceView;
    TextView statusView;
    View topDivider;
    View bottomDivider;
    ImageView imageView;
    ImageView checkView;
    RelativeLayout container;
    final ProductListAdapter adapter;

    ProductViewHolder(ProductListAdapter productlistadapter) {
        super();
        adapter = productlistadapter;
    }
}
