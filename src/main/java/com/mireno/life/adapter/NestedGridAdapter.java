/*
 * Wraps a whole item list in a single list row that contains a grid, so an outer list can show
 * every item inside one grid. Each time the row is built, the grid gets a fresh
 * PurchaseHotProductAdapter over the same list.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mireno.life.R;
import com.mireno.life.view.MostHeidhtGridView;

import java.util.ArrayList;

public final class NestedGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Object> items;

    public NestedGridAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // 只有一个条目，由其中的gridview展示全部数据
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // With a count of 1 only position 0 is requested, which returns the first item rather than
        // the whole list.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.layout_hotpurchase_container, null);
        MostHeidhtGridView gridView = (MostHeidhtGridView) view.findViewById(R.id.hotpurchase_gridview);
        View moreView = view.findViewById(R.id.hotpurchase_more_view);
        // The container's more view is hidden unconditionally in this use.
        moreView.setVisibility(View.GONE);
        PurchaseHotProductAdapter adapter = new PurchaseHotProductAdapter(context, items);
        gridView.setAdapter(adapter);
        return view;
    }

}
