/*
 * Click handler for the shopping-cart screen that only dismisses its Dialog. The stored activity
 * is not used.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.view.View;

final class ShopCarDismissListener implements View.OnClickListener
{
    final Dialog       dialog;
    final ShopCarActivity activity;

    ShopCarDismissListener(ShopCarActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v)
    {
        // Only the dialog closes; the cart contents stay unchanged.
        this.dialog.dismiss();
    }
}
