/*
 * Group click handler for the cart's ExpandableListView. It swallows every group click.
 */
package com.mireno.life.activity;

import android.view.View;
import android.widget.ExpandableListView;

final class ShopCarGroupClickListener implements
    ExpandableListView.OnGroupClickListener
{
    final ShopCarActivity activity;

    ShopCarGroupClickListener(final ShopCarActivity activity)
    {
        this.activity = activity;
    }

    public final boolean onGroupClick(ExpandableListView parent, View v,
        int groupPosition, long id)
    {
        // Returning true marks the click as handled, so groups are never expanded or collapsed by
        // tapping them.
        return true;
    }
}
