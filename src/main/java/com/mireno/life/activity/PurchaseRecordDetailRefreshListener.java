/*
 * Dialog button handler that closes the dialog, shows the loading indicator and then sends
 * requestDetailForCancel for the activity's orderId.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.view.View;

final class PurchaseRecordDetailRefreshListener implements View.OnClickListener
{
    final Dialog                     dialog;
    final PurchaseRecordDetailActivity activity;

    PurchaseRecordDetailRefreshListener(
        final PurchaseRecordDetailActivity activity,
        final Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v)
    {
        this.dialog.dismiss();

        // The loading indicator is shown before the request starts, so it is already visible while
        // the request runs.
        activity.showLoading();
        PurchaseRecordDetailActivity.requestDetailForCancel(activity, activity.orderId);
    }
}
