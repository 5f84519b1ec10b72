/*
 * Click handler that only dismisses the Dialog handed to its constructor. It keeps a reference to
 * the activity but never reads it in onClick.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.view.View;

final class PurchaseOrderDetailDismissListener implements View.OnClickListener
{
    final Dialog                  dialog;
    final PurchaseOrderDetailActivity activity;

    PurchaseOrderDetailDismissListener(
        PurchaseOrderDetailActivity activity,
        Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v)
    {
        // The dismiss applies to this listener's own dialog, not to any other dialog the activity
        // may be showing.
        dialog.dismiss();
    }
}
