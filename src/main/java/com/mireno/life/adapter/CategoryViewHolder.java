/*
 * Caches a category row's name view; created once per inflated row and kept in its tag.
 */
package com.mireno.life.adapter;

import android.widget.TextView;

final class CategoryViewHolder {
    final CategoryListAdapter adapter;

    CategoryViewHolder(CategoryListAdapter categorylistadapter) {
        super();
        adapter = categorylistadapter;
    }
    TextView nameView;
}
