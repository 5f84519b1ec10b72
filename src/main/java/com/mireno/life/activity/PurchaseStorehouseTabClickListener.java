/*
 * Tab click handler that selects the clicked tag and moves the ViewPager to the page at the same
 * index.
 */
package com.mireno.life.activity;

import android.view.View;

final class PurchaseStorehouseTabClickListener implements View.OnClickListener
{
    final PurchaseStorehouseActivity activity;

    PurchaseStorehouseTabClickListener(
        final PurchaseStorehouseActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        // The tag's child index is used as the page index. For example, clicking the third child
        // selects page 2, so tags must be added in page order.
        for (int i = 0; i < activity.tagContainer.getChildCount(); ++i)
        {
            final View container = activity.tagContainer.getChildAt(i);
            // Every other tag is deselected, so exactly one tag is selected once the loop ends.
            if (container != v)
            {
                container.setSelected(false);
            }
            else
            {
                container.setSelected(true);
                activity.viewPager.setCurrentItem(i);
                activity.selectTag(i);
                activity.currentIndex = i;
            }
        }
    }
}
