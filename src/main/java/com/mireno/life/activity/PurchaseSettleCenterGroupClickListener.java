/*
 * Group click handler for the settle-center ExpandableListView. It consumes every group click so
 * that groups are never toggled.
 */
package com.mireno.life.activity;

import android.view.View;
import android.widget.ExpandableListView;

final class PurchaseSettleCenterGroupClickListener implements
    ExpandableListView.OnGroupClickListener
{
    final PurchaseSettleCenterActivity activity;

    PurchaseSettleCenterGroupClickListener(
        final PurchaseSettleCenterActivity activity)
    {
        this.activity = activity;
    }

    public final boolean onGroupClick(ExpandableListView parent, View v,
        int groupPosition, long id)
    {
        // Returning true tells ExpandableListView the click is handled, so its default expand or
        // collapse does not run.
        return true;
    }
}
