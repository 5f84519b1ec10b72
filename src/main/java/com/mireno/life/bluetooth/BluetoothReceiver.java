/*
 * Keeps the hosting settings activity's device list in step with Bluetooth broadcasts. Each found
 * device is added to the activity's list as a name and address map, and the adapter is then
 * refreshed. When discovery finishes, the progress is dismissed, and any listed device whose
 * address matches one in the application-wide device list is passed to setItemChecked with false.
 * Link connect and disconnect broadcasts look the device up by address and pass false or true for
 * it. The receiver reads and writes the activity's devices list and adapter directly.
 */
package com.mireno.life.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mireno.life.LiftApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class BluetoothReceiver extends BroadcastReceiver {
    final BluetoothSettingActivity activity;
    
    BluetoothReceiver(BluetoothSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Holds the row index from the last connect or disconnect broadcast; -1 means the address is
     * not in the list, and then no row is changed.
     */
    private int connectedIndex = -1;

    @SuppressLint("NewApi")
	@Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BluetoothDevice device = intent
                .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // 搜索到新设备
        Map<String, String> map = new HashMap<String, String>();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            if (device != null) {
                String address = device.getAddress();
                String name = device.getName();
                // A device with no name, or an empty one, falls back to its address, so the name
                // entry is never left null.
                if (name == null || name.equals("")) {
                    name = address;
                }
                map.put("name", name);
                map.put("address", address);
                activity.devices.add(map);
                activity.deviceAdapter.notifyDataSetChanged();
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            activity.dismissProgress();

            ArrayList<BluetoothDevice> boundedDevices = LiftApplication.getInstance().bluetoothDevices;

            // Each listed address is compared with each known device, so the work grows as rows
            // times known devices. A row that matches more than once is set again with the same
            // value.
            for (int i = 0; i < activity.devices.size(); i++) {
                String address = activity.devices.get(i).get("address");
                for (int j = 0; j < boundedDevices.size(); j++) {
                    if (boundedDevices.get(j).getAddress().equals(address)) {
                        activity.setItemChecked(i, false);
                    }
                }
            }
        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
        	Log.e("btdebug","broadcast connect");
            String address = device.getAddress();
            connectedIndex = activity.indexOfAddress(address);
            if (connectedIndex != -1) {
                activity.setItemChecked(connectedIndex, false);
            }
        }else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
        	Log.e("btdebug","broadcast disconnect");
            String address = device.getAddress();
            connectedIndex = activity.indexOfAddress(address);
            if (connectedIndex != -1) {
                activity.setItemChecked(connectedIndex, true);
            }
            activity.dismissProgress();
        }
    }
}
