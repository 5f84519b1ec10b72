/*
 * Shows a list of strings, one text row each, inflating a new row on every call without reusing
 * convertView.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.R;

import java.util.ArrayList;

public final class StringListAdapter extends TXAbsAdapter {

    /**
     * Kept alongside the superclass's context for View.inflate in getView.
     */
    private Context context;

    /**
     * Must be non-null; getCount and getItem use it without a check.
     */
    private ArrayList<String> items;

    public StringListAdapter(Context context, ArrayList<String> items) {
        super(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.layout_string_item, null);
        TextView textView = (TextView) view.findViewById(R.id.string_view);
        textView.setText(items.get(position));
        return view;
    }

}
