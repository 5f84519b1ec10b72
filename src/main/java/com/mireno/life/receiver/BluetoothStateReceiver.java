/*
 * Keeps the application's shared collection of Bluetooth devices in step with link-level
 * broadcasts. On an ACL connect it adds the device named in the intent, and on an ACL disconnect
 * it removes that device. Any other action changes nothing.
 */
package com.mireno.life.receiver;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mireno.life.LiftApplication;

public class BluetoothStateReceiver extends BroadcastReceiver
{
	private final String tag = "PushReceiver";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();  
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);  
        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) 
        {
        	LiftApplication.getInstance().bluetoothDevices.add(device);
        } 
        else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) 
        {  
        	LiftApplication.getInstance().bluetoothDevices.remove(device);
        } 
	}
}
