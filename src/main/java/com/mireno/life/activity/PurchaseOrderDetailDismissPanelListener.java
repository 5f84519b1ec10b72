/*
 * Click handler that only dismisses its constructor's Dialog. The stored
 * PurchaseOrderDetailActivity is never read, so the order screen itself stays unchanged.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.view.View;

final class PurchaseOrderDetailDismissPanelListener implements View.OnClickListener
{
    final Dialog                  dialog;
    final PurchaseOrderDetailActivity activity;

    PurchaseOrderDetailDismissPanelListener(
        PurchaseOrderDetailActivity activity,
        Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v)
    {
        // Nothing else runs after the dismiss, so the click starts no request.
        this.dialog.dismiss();
    }
}
