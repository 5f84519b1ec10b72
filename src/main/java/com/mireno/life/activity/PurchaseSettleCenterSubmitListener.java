/*
 * Dialog button handler that closes the dialog, shows the loading indicator and submits the order
 * through PurchaseSettleCenterActivity.submitOrder, using values held on the activity.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.view.View;

final class PurchaseSettleCenterSubmitListener implements View.OnClickListener
{
    Dialog                       dialog;
    PurchaseSettleCenterActivity activity;

    PurchaseSettleCenterSubmitListener(
        PurchaseSettleCenterActivity activity,
        Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v)
    {
        this.dialog.dismiss();

        activity.showLoading();
        // The result of getSelectedPayTypeId is stored in invoiceTitle and goes in as
        // submitOrder's third argument.
        final String invoiceTitle = PurchaseSettleCenterActivity.getSelectedPayTypeId(activity);
        // requestList, useBalance and usePoints are read at click time, so the current selections
        // are the ones sent. The last argument is always "".
        PurchaseSettleCenterActivity.submitOrder(
            activity,
            activity.requestList,
            invoiceTitle,
            activity.useBalance,
            activity.usePoints,
            ""
        );
    }
}
