/*
 * Supplies the list dialog's rows: the given option strings, then an optional extra row whose text
 * is the title argument. Each row takes a type from itemTypes, 0 for options and 3 for the extra
 * row. getView uses that type to choose the layout and to decide whether a recycled view and its
 * ViewHolder tag can be reused.
 */
package com.mireno.life.util;

import com.mireno.life.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class OptionAdapter extends BaseAdapter
{

    public OptionAdapter(Context context, String items[], String title)
    {
        firstItemDisabled = false;
        if(items == null || items.length == 0)
            this.items = new ArrayList<String>();
        else
        {
            this.items = new ArrayList<String>();
            for(int i = 0; i < items.length; i++)
                this.items.add(items[i]);

        }
        // The array starts zero-filled, so each option row has type 0; its size comes from the
        // option count before the extra row is added.
        itemTypes = new int[this.items.size() + 3];
        ctx = context;
        // the extra entry appended last uses its own layout (type 3)
        if(title != null && !title.equals(""))
        {
            itemTypes[this.items.size()] = 3;
            this.items.add(title);
        }
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        String text = (String)getItem(position);
        int itemType = itemTypes[position];
        ViewHolder viewHolder;
        // A recycled view is reused only when its holder has the same type, so an option layout
        // never shows the extra row's text and the reverse.
        if(convertView != null && ((ViewHolder)convertView.getTag()).itemType == itemType)
        {
            viewHolder = (ViewHolder)convertView.getTag();
        } else
        {
            viewHolder = new ViewHolder();
            if(itemType == 3)
                convertView = View.inflate(ctx, R.layout.alert_dialog_menu_list_layout_cancel, null);
            else
            if(itemType == 0)
                convertView = View.inflate(ctx, R.layout.alert_dialog_menu_list_layout, null);
            viewHolder.textView = (TextView)convertView.findViewById(R.id.menu_item_text);
            viewHolder.itemType = itemType;
            convertView.setTag(viewHolder);
        }
        viewHolder.textView.setText(text);
        return convertView;
    }

    @Override
    public final boolean isEnabled(int position)
    {
        if(firstItemDisabled && position == 0)
            return false;
        else
            return super.isEnabled(position);
    }

    private List<String> items;
    private int itemTypes[];
    private Context ctx;
    private boolean firstItemDisabled;
}
