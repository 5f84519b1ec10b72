/*
 * Dialog button handler that empties the cart, fills it with this order's products and then opens
 * ShopCarActivity, so the cart ends up holding only those products.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class PurchaseOrderDetailResetCartListener implements View.OnClickListener
{
    final Dialog                  dialog;
    final PurchaseOrderDetailActivity activity;

    PurchaseOrderDetailResetCartListener(
        final PurchaseOrderDetailActivity activity,
        final Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v)
    {
        this.dialog.dismiss();

        // The clear must run before the add. If the order were reversed, the freshly added
        // products would be wiped as well.
        PurchaseOrderDetailActivity.clearCartAndNotify();
        PurchaseOrderDetailActivity.addOrderProductsToCart(activity);
        final Intent intent = new Intent(activity, ShopCarActivity.class);
        // The cart screen opens only after the cart has been rebuilt, so it shows the new
        // contents.
        activity.startActivity(intent);
    }
}
