/*
 * Handles a pick in the copy-count popup by closing the popup. For any row but the last, it shows
 * that item's text and stores position + 1 as a string under printNumberKey. For example, row 2
 * stores "3".
 */
package com.mireno.life.bluetooth;

import android.view.View;
import android.widget.AdapterView;

import com.mireno.life.AppConstants;

import java.util.ArrayList;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final BluetoothSettingActivity activity;
    final ArrayList items;
    
    DeviceItemClickListener(BluetoothSettingActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        activity.copyCountPopup.dismiss();

        int size = items.size();
        if( position != size - 1 ) {
            activity.copyCountText.setText((CharSequence) items.get(position));
            activity.preferences.putString(AppConstants.printNumberKey, "" + (position + 1));
        }
    }
}
