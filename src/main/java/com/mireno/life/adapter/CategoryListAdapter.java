/*
 * Feeds a list of category beans to a list widget, showing only each bean's name in a row inflated
 * from the category item layout. Rows are recycled through a CategoryViewHolder stored in the
 * row's tag, so the name view is looked up once per inflated row and only its text is rebound
 * afterwards.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.R;
import com.mireno.life.bean.CategorylistBean;

import java.util.ArrayList;

/**
 * 分类列表适配器
 * 
 */
public final class CategoryListAdapter extends TXAbsAdapter {

    /**
     * May be null; the count and item methods then behave as an empty list.
     */
    private ArrayList<CategorylistBean> categories;

    public CategoryListAdapter(Context context, ArrayList<CategorylistBean> categories) {
        super(context);
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories != null ? categories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return categories != null ? categories.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Not null-guarded: with a null list getCount is 0, so the list never asks for a row.
        String category = categories.get(position).name;
        CategoryViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new CategoryViewHolder(this);
            convertView = getInflater().inflate(R.layout.layout_category_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.category_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(category);
        return convertView;
    }
}
