package com.mireno.life.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * Dialog button handler that closes the dialog, puts the order's products into the cart, then opens
 * ShopCarActivity.
 */
final class PurchaseOrderDetailCartListener implements View.OnClickListener
{
    final Dialog                  dialog;
    final PurchaseOrderDetailActivity activity;

    PurchaseOrderDetailCartListener(
        final PurchaseOrderDetailActivity activity,
        final Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v)
    {
        this.dialog.dismiss();

        // The dialog is dismissed before leaving this screen.
        PurchaseOrderDetailActivity.addOrderProductsToCart(activity);
        final Intent intent = new Intent(activity, ShopCarActivity.class);
        activity.startActivity(intent);
    }
}
