/*
 * Click handler that reduces the activity's dialogCount by one and then closes its own Dialog.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.view.View;

final class ReceiveMoneyDecrementListener implements View.OnClickListener
{
    final Dialog               dialog;
    final ReceiveMoneyActivity activity;

    ReceiveMoneyDecrementListener(
        final ReceiveMoneyActivity activity,
        final Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v)
    {
        // The count goes down on every click of this button, just before the dialog closes.
        activity.dialogCount--;
        this.dialog.dismiss();
    }
}
