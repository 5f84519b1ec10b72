/*
 * Positive-button handler for the exit confirmation dialog; it hands control to the activity's
 * onExitConfirmed, which each subclass defines.
 */
package com.mireno.app.activity;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final TXAbsActivity activity;

    ExitConfirmListener(TXAbsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.onExitConfirmed();
    }
}
