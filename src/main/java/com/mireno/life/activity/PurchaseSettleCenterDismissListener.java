/*
 * Click handler that only dismisses the Dialog passed at construction. Its fields are not final,
 * but this class never reassigns them.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.view.View;

final class PurchaseSettleCenterDismissListener implements View.OnClickListener
{
    Dialog                       dialog;
    PurchaseSettleCenterActivity activity;

    PurchaseSettleCenterDismissListener(
        PurchaseSettleCenterActivity activity,
        Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v)
    {
        // Only the dialog closes, so no order is submitted.
        this.dialog.dismiss();
    }
}
