package com.mireno.life.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Dialog button handler that closes the dialog and sends the pay request.
 */
final class PurchaseOrderDetailReloadListener implements View.OnClickListener
{
    final Dialog                  dialog;
    final PurchaseOrderDetailActivity activity;

    PurchaseOrderDetailReloadListener(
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
        // Appending "" turns orderNo into the String passed to payOrder; loading shows before
        // the request.
        PurchaseOrderDetailActivity.payOrder(activity, activity.orderNo + "");
    }
}
