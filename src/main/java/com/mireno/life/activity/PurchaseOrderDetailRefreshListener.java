package com.mireno.life.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Dialog button handler that closes the dialog and confirms receipt of the order.
 */
final class PurchaseOrderDetailRefreshListener implements View.OnClickListener
{
    final Dialog                  dialog;
    final PurchaseOrderDetailActivity activity;

    PurchaseOrderDetailRefreshListener(
        final PurchaseOrderDetailActivity activity,
        final Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v)
    {
        this.dialog.dismiss();

        activity.showLoading();
        // Appending "" turns orderNo into the String passed to completeOrder; loading shows before
        // the request starts.
        PurchaseOrderDetailActivity.completeOrder(activity, activity.orderNo + "");
    }
}
