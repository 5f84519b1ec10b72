/*
 * Groups the name, price, amount and image views of one goods row. GoodsAdapter fills a new one on
 * each call and does not keep it.
 */
package com.mireno.life.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class GoodsViewHolder2 {
	final GoodsAdapter adapter;
	public TextView nameView;
    public TextView priceView;
    public TextView amountView;
    public ImageView imageView;
    
    public GoodsViewHolder2(GoodsAdapter adapter) {
        this.adapter = adapter;
    }
}
