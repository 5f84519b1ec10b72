/*
 * Drag controller for the category list: drags start only from touches near the row's left edge,
 * the floating copy is a freshly built gray row, and remove gestures are turned off.
 */
package com.mireno.life.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.mobeta.android.dslv.DragSortListView;

final class ShopProductCategoryDragController
extends com.mobeta.android.dslv.DragSortController {
    DragSortListView listView;
    final ShopProductCategoryActivity activity;

    public ShopProductCategoryDragController(ShopProductCategoryActivity activity, DragSortListView dragSortListView) {
        super(dragSortListView);
        this.activity = activity;
        this.setRemoveEnabled(false);
        this.listView = dragSortListView;
    }

    // Only touches in the left third of a row start a drag
    @Override
    public final int startDragPosition(MotionEvent ev) {
        int hitPosition = super.dragHandleHitPosition(ev);
        int lvdWidth = this.listView.getWidth();
        // Integer division sets the cutoff: in a 900 px list it is 300, so a touch at x 120 keeps
        // the hit position, while a touch at x 450 returns -1 and starts no drag.
        if ((int)ev.getX() >= lvdWidth / 3) {
            hitPosition = -1;
        }
        return hitPosition;
    }

    @Override
    public final View onCreateFloatView(int position) {
        // Passing null as convertView builds a new row rather than reusing one that is on screen.
        View itemView = this.activity.adapter.getView(position, null, this.listView);
        itemView.setBackgroundColor(Color.parseColor("#d1d1d1"));
        return itemView;
    }

    @Override
    public final void onDestroyFloatView(View view) {
    }
}
