/*
 * Key listener that showProgressCancelable attaches to the progress dialog: pressing back
 * dismisses the dialog and then runs the activity's back-press logic.
 */
package com.mireno.app.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ProgressKeyListener implements android.content.DialogInterface.OnKeyListener {
    final TXAbsActivity activity;

    ProgressKeyListener(TXAbsActivity activity) {
        this.activity = activity;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only the back key is consumed by returning true; any other key returns false, so the
        // dialog handles it as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.progressDialog.dismiss();
            activity.handleBackPressed();
            flag = true;
        }
        return flag;
    }
}
