package com.mireno.life.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Tells the user that the network (or the location service) is off and offers the system
 * settings to switch it on.
 */
public final class NetworkTipDialog {

	private NetworkTipDialog() {
	}

	public static void show(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("网络或定位服务不可用，请在设置中开启")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Settings.ACTION_SETTINGS));
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
