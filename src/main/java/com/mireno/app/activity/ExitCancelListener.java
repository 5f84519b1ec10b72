/*
 * Negative-button handler for the exit confirmation dialog; it does nothing, so the dialog closes
 * and the screen stays open.
 */
package com.mireno.app.activity;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
    final TXAbsActivity activity;

    ExitCancelListener(TXAbsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
