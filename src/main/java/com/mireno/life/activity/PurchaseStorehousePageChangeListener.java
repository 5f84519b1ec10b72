/*
 * Page-change listener that keeps the storehouse tag strip in step with the ViewPager. It also
 * asks the newly selected product fragment to load when it has no data.
 */
package com.mireno.life.activity;

import android.support.v4.view.ViewPager;

import com.mireno.life.fragment.PurchaseProductFragment;

final class PurchaseStorehousePageChangeListener implements
    ViewPager.OnPageChangeListener
{
    final PurchaseStorehouseActivity activity;

    PurchaseStorehousePageChangeListener(
        final PurchaseStorehouseActivity activity)
    {
        this.activity = activity;
    }

    public final void onPageScrollStateChanged(int arg0)
    {}

    public final void onPageScrolled(
        int arg0, float arg1, int arg2)
    {}

    /**
     * Only onPageSelected does any work; the scroll callbacks are left empty.
     */
    public final void onPageSelected(int position)
    {
        // Keeps currentIndex, the tag strip and the tag menu in step with the page that was
        // swiped to.
        activity.viewPager.setCurrentItem(position);
        activity.currentIndex = position;
        activity.scrollToTag(position);
        activity.selectTag(position);

        // The fragments list is indexed by page position, so it must have one fragment per page in
        // the same order as the pager.
        final PurchaseProductFragment fragment = activity.fragments
            .get(position);
        // The loading indicator is shown only when loadIfEmpty returns true. Revisiting a page
        // whose fragment returns false shows no spinner.
        if (fragment.loadIfEmpty())
        {
            activity.showLoading();
        }
    }
}
