/*
 * Handles a tap on a Bluetooth device row by connecting, disconnecting or switching devices
 * through WorkService.workThread. The adapter's connectedPosition picks the branch and is then set
 * to the tapped row, while the adapter's activity shows a cancelable progress message for each
 * action.
 */
package com.mireno.life.adapter;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.mireno.life.service.WorkService;

import java.util.Map;

final class DeviceClickListener implements View.OnClickListener{
	
	final BluetoothDeviceListAdapter adapter;
	
	final int position;
	
	final String name;
	
	final String address;
	
	DeviceClickListener(BluetoothDeviceListAdapter adapter,int position,String name,String address){
		this.adapter=adapter;
		this.position=position;
		this.name=name;
		this.address=address;
	}
	
	@Override
	public void onClick(View v) {

		// Recorded before branching, so it changes on every tap whatever the outcome.
		adapter.selectedPosition=position;
		
		// Same row as the connected one: branch on com.lvrenyang.rwbt.BTRWThread.IsOpened(). If true, closeNetPrinter
		// is called. If false, sendText is called with this address.
		if(adapter.connectedPosition==position){
			if(com.lvrenyang.rwbt.BTRWThread.IsOpened()){
				adapter.activity.showProgressCancelable("正在断开连接"+name);
				Log.e("devuser","disconnect "+position+" "+address);
				WorkService.workThread.closeNetPrinter();
			}else{
				adapter.activity.showProgressCancelable("正在连接设备"+name);
				Log.e("devuser","connect "+position+" "+address);
				WorkService.workThread.sendText(address);
			}
		}else if(adapter.connectedPosition!=-1){
			// Reads the previously connected row's map to name and log the device being dropped;
			// the cast needs the adapter's items to be String maps.
			Map<String,String>  item=(Map<String,String>)adapter.getItem(adapter.connectedPosition);
			String preName=item.get("name");
			String preAddress=item.get("address");
			
			adapter.activity.showProgressCancelable("正在断开连接"+preName);
			Log.e("devuser","disconnect "+adapter.connectedPosition+" "+preAddress);
			WorkService.workThread.closeNetPrinter();
			
			// The new device is connected 1.5 s later, once the old one has closed, without
			// holding up the main thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// A finishing activity gets no progress dialog, but sendText still runs for
					// the new address.
					if (!adapter.activity.isFinishing()) {
						adapter.activity.showProgressCancelable("正在连接设备"+name);
					}
					Log.e("devuser","connect "+position+" "+address);
					WorkService.workThread.sendText(address);
				}
			}, 1500);
		}else{
			adapter.activity.showProgressCancelable("正在连接设备"+name);
			Log.e("devuser","connect "+position+" "+address);
			WorkService.workThread.sendText(address);
		}
		
		// Set in every branch, even after a disconnect, so the next tap on the same row takes the
		// first branch and its IsOpened check.
		adapter.connectedPosition=position;
		
	}

}
