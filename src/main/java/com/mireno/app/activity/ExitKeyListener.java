/*
 * Key listener that showLoadingCancelable installs on the loading dialog: a back key closes the
 * dialog and then applies the activity's back-press handling.
 */
package com.mireno.app.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ExitKeyListener implements android.content.DialogInterface.OnKeyListener {
    final TXAbsActivity activity;

    ExitKeyListener(TXAbsActivity activity) {
        this.activity = activity;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back is consumed by returning true; other keys return false and keep the dialog's
        // default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.progressDialog.dismiss();
            activity.handleBackPressed();
            flag = true;
        }
        return flag;
    }
}
