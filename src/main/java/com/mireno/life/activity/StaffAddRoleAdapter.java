/*
 * Adapter for the role popup that reads its rows from the activity's roles field, which the
 * constructor sets to the list passed in. The adapter and the activity's role click handler
 * therefore index the same list. Each row is a role_item layout showing the role's name, and rows
 * are recycled through a view holder kept in the view's tag.
 */
package com.mireno.life.activity;

import com.mireno.life.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.bean.RoleBean;

import java.util.ArrayList;

final class StaffAddRoleAdapter
extends TXAbsAdapter {
    final StaffAddActivity activity;

    public StaffAddRoleAdapter(StaffAddActivity activity, Context context, ArrayList<RoleBean> list) {
        super(context);
        this.activity = activity;
        activity.roles = list;
    }

    @Override
    public final int getCount() {
        // A null roles list reports 0 rows, so the list shows nothing.
        int count = 0;
        if (this.activity.roles != null) {
            count = this.activity.roles.size();
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        Object item = null;
        if (this.activity.roles != null) {
            item = this.activity.roles.get(position);
        }
        return item;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        StaffAddRoleViewHolder holder;
        // A new row is inflated only when there is no view to recycle; a recycled view already
        // carries its holder in its tag.
        if (convertView == null) {
            holder = new StaffAddRoleViewHolder(this.activity);
            itemView = this.getInflater().inflate(R.layout.role_item, null);
            holder.nameText = (TextView)itemView.findViewById(R.id.role_name);
            itemView.setTag(holder);
        } else {
            holder = (StaffAddRoleViewHolder)convertView.getTag();
            itemView = convertView;
        }
        RoleBean roleBean = (RoleBean)this.activity.roles.get(position);
        holder.nameText.setText(roleBean.name);
        return itemView;
    }
}
