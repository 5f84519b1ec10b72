package com.mireno.life.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Dialog button handler that closes the dialog and sends a reload request.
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
        // Appending "" turns orderNo into the String passed to requestReload; loading shows before
        // the request.
        activity.requestReload(activity.orderNo + "");
    }
}
