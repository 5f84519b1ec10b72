/*
 * Click handler for the settings screen that only dismisses the Dialog it was given. The activity
 * reference is never read.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.view.View;

final class SettingDismissListener implements View.OnClickListener
{
    final Dialog dialog;
    final SettingActivity activity;

    SettingDismissListener(SettingActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v)
    {
        // Nothing else runs, so no setting changes.
        dialog.dismiss();
    }
}
