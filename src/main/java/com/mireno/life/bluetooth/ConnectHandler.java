/*
 * Handles connect and print result messages for the Bluetooth settings activity. For a connect
 * result it dismisses the progress and shows a success or failure toast chosen by arg1. It also
 * updates the status image of the row in the adapter's connectedPosition when that row is on
 * screen. On success it sends an analytics event with the device name and address and passes both
 * to sendPrinterRequest. A print result only shows a toast and logs arg1.
 */
package com.mireno.life.bluetooth;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mireno.life.PrinterConstants;
import com.mireno.life.R;
import com.mireno.life.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

final class ConnectHandler extends Handler {
    final BluetoothSettingActivity activity;
    WeakReference<BluetoothSettingActivity> activityRef;
    
    ConnectHandler(BluetoothSettingActivity activity, BluetoothSettingActivity activity2) {
        this.activity = activity;
        activityRef = new WeakReference<BluetoothSettingActivity>(activity2);
    }

    @Override
    public final void handleMessage(Message msg) {
    	// This local activity from the weak reference shadows the field and serves only as the
    	// Toast context; list and progress work goes through this.activity.
    	final BluetoothSettingActivity activity = activityRef.get();
        switch (msg.what) {
        case 100005://连接
            this.activity.dismissProgress();

            // arg1 equal to 1 means success, for both message kinds; any other value takes the
            // failure branch.
            int arg1 = msg.arg1;
            Object obj = msg.obj;
            int index = this.activity.deviceAdapter.connectedPosition;
            // A connectedPosition of -1 means no row is waiting for a result, so only the progress
            // is dismissed.
            if (index != -1) {
                // getChildAt counts only visible children, so the adapter index is shifted by the
                // first visible position. For example, index 7 with first visible 5 gives child 2.
                // A row scrolled off screen gives null, and its image is skipped.
                RelativeLayout layout = (RelativeLayout) this.activity.deviceListView
                        .getChildAt(index - this.activity.deviceListView.getFirstVisiblePosition());
                Toast.makeText(
                        activity,
                        arg1 == 1 ? PrinterConstants.connectSuccessMsg
                                : PrinterConstants.connectFailMsg,
                        Toast.LENGTH_SHORT).show();

                ImageView statusImage = layout == null ? null : (ImageView) layout
                        .findViewById(R.id.boundStatusImage);
                String address = this.activity.devices.get(index).get("address");

                String name = this.activity.devices.get(index).get("name");
                if (statusImage != null) {
                    if (1 == arg1) {
                        // The string tag mirrors the drawable that is set, "true" with green and
                        // "false" with gray.
                        statusImage.setTag("true");
                        Log.e("btdebug","handle connect sucess ");
                        statusImage.setImageResource(R.drawable.green_button);
                    } else {
                        statusImage.setTag("false");
                        Log.e("btdebug","handle connect failed ");
                        statusImage.setImageResource(R.drawable.gray_button);
                    }
                }

                // Only a successful connect is recorded by analytics and passed on to
                // sendPrinterRequest. A failure changes just the image and the toast.
                if (arg1 == 1) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", name);
                    map.put("address", address);
                    MobclickAgent
                            .onEvent(this.activity,
                                    "BluetoothConnectedEnvent",
                                    map);

                    // 保存连接成功
                    this.activity.sendPrinterRequest(name, address);
                }

            }
            break;
        case 100101://打印
            int res = msg.arg1;
            Toast.makeText(activity,
                    res == 1 ? PrinterConstants.printSuccessMsg : PrinterConstants.printFailMsg, Toast.LENGTH_SHORT)
                    .show();
            Log.v(BaseActivity.TAG, "Result: " + res);
            break;
        default:
            break;
        }
    }
}
