/*
 * Caches the cover image, the name, price, stock, minimum, limit and count texts, the minus and
 * plus buttons and the divider of one ProductAdapter row.
 */
package com.mireno.life.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ProductViewHolder2 {

	final ProductAdapter adapter;

	ImageView coverImage;
	TextView nameText;
	TextView priceText;
	TextView stockText;
	TextView minText;
	TextView limitText;
	TextView countText;
	ImageView minusImage;
	ImageView plusImage;
	View divider;

	ProductViewHolder2(ProductAdapter adapter) {
		this.adapter = adapter;
	}
}
