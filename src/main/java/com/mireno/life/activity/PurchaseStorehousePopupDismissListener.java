/*
 * Dismiss listener that puts the storehouse menu button back to its down-arrow icon however the
 * popup was closed.
 */
package com.mireno.life.activity;

import android.widget.PopupWindow;

import com.mireno.life.R;

final class PurchaseStorehousePopupDismissListener implements
    PopupWindow.OnDismissListener
{
    final PurchaseStorehouseActivity activity;

    PurchaseStorehousePopupDismissListener(
        final PurchaseStorehouseActivity activity)
    {
        this.activity = activity;
    }

    public final void onDismiss()
    {
        // The icon resets on every dismissal, whether it came from a touch outside the popup or
        // from a dismiss call.
        activity.menuButton.setImageResource(R.drawable.icon_arrow_down);
    }
}
