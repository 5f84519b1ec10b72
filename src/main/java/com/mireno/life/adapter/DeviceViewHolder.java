/*
 * Caches the name text and indicator icon of one Bluetooth device row.
 */
package com.mireno.life.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class DeviceViewHolder {
	
	final BluetoothDeviceListAdapter adapter;
	
	DeviceViewHolder(BluetoothDeviceListAdapter adapter){
		this.adapter=adapter;
	}
	
	TextView name;
	ImageView icon;
}
