/*
 * Click handler that closes the dialog given at construction and does nothing more.
 */
package com.mireno.life.bluetooth;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final BluetoothSettingActivity activity;
    final Dialog dialog;
    
    DismissClickListener(BluetoothSettingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
