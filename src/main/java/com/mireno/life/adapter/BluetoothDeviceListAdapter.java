/*
 * Lists Bluetooth devices for BluetoothSettingActivity, one row per map holding a "name" and an
 * "address". Each bind puts a fresh DeviceClickListener on the row's icon, and that listener reads
 * and writes the two position fields here to decide whether a tap connects, disconnects or
 * switches devices.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.R;
import com.mireno.life.bluetooth.BluetoothSettingActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 蓝牙列表adapter
 *
 */
public final class BluetoothDeviceListAdapter extends TXAbsAdapter {

	private Context context;
	private List<Map<String, String>> devices;
	
	/**
	 * Row last tapped; -1 until DeviceClickListener sets it.
	 */
	public int selectedPosition=-1;
	/**
	 * Row DeviceClickListener treats as connected; -1 means none, which sends the first tap
	 * straight to a connect.
	 */
	public int connectedPosition=-1;
	
	BluetoothSettingActivity activity;

	public BluetoothDeviceListAdapter(Context context, List<Map<String, String>> imp) {
		super(context);
		this.context = context;
		// The context must be a BluetoothSettingActivity, or this cast throws ClassCastException;
		// the listeners use it to show progress.
		activity= (BluetoothSettingActivity) context;
		this.devices = imp;
	}

	@Override
	public int getCount() {
		// Assumes a non-null list, unlike the null checks in the other adapters here.
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Both keys come from each device map; a missing key gives null, which then shows as an
		// empty name or is passed on as the address.
		String name=devices.get(position).get("name");
		final String address=devices.get(position).get("address");
		DeviceViewHolder holder;
		if (convertView == null) {
			holder = new DeviceViewHolder(this);
			convertView = View.inflate(context, R.layout.bluetooth_device_item, null);
			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
		}

		// The views are looked up on every bind, including reused rows, rather than once when the
		// holder is created.
		holder.name =(TextView) convertView.findViewById(R.id.bluetooth_device_item_text);
		holder.icon=(ImageView) convertView.findViewById(R.id.bluetooth_device_item_indiator);
		
		holder.name.setText(name);
		holder.icon.setImageResource(R.drawable.icon_background_golden);
		// A new listener per bind ties the tap to this call's position, name and address, so a
		// reused row never acts on the device it showed before.
		holder.icon.setOnClickListener(new DeviceClickListener(this,position,name,address));

		return convertView;
	}

}
