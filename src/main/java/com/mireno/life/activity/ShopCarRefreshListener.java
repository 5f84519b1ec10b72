/*
 * Dialog button handler that closes the dialog and then clears the cart through the activity.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.view.View;

final class ShopCarRefreshListener implements View.OnClickListener
{
    final Dialog       dialog;
    final ShopCarActivity activity;

    ShopCarRefreshListener(ShopCarActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v)
    {
        this.dialog.dismiss();

        // The clear runs only from this confirm button, after the dialog is already gone.
        activity.clearCart();
    }
}
