/*
 * Click handler that first closes its dialog and then starts the system Bluetooth settings screen
 * from the stored activity.
 */
package com.mireno.life.bluetooth;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class OpenSettingsListener implements View.OnClickListener {
    final BluetoothSettingActivity activity;
    final Dialog dialog;
    
    OpenSettingsListener(BluetoothSettingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
        activity.startActivity(intent);
    }
}
