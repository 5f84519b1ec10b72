/*
 * Reports printer events on the order detail screen as toasts. Message 100005 carries a connection
 * result in arg1 and message 100101 carries a print result; in both, 1 means success and any other
 * value means failure. A connection result also dismisses the activity's progress dialog, and a
 * successful connection is recorded as an analytics event. Other messages are ignored.
 */
package com.mireno.life.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.mireno.life.PrinterConstants;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

final class OrderDetailMessageHandler extends Handler {
	
	final OrderDetailActivity activity;
	/**
	 * Toasts use the activity read from this weak reference, while the progress and analytics
	 * calls use the strong field.
	 */
	WeakReference<OrderDetailActivity> activityRef;
	
	OrderDetailMessageHandler(OrderDetailActivity activity, OrderDetailActivity ref) {
		this.activity = activity;
		activityRef = new WeakReference<OrderDetailActivity>(ref);
	}
	
	@Override
	public void handleMessage(Message msg) {
		OrderDetailActivity activityInstance = activityRef.get();
		switch (msg.what) {
		case 100005:
			activity.dismissProgress();
			int code = msg.arg1;
			String text = code == 1 ? PrinterConstants.connectSuccessMsg : PrinterConstants.connectFailMsg;
			Toast.makeText(activityInstance, text, Toast.LENGTH_SHORT).show();
			if (code == 1) { // 连接成功
				MobclickAgent.onEvent(activity, "BluetoothConnectedEnvent");
			}
			break;
		case 100101: // 打印结果反馈
			int flag = msg.arg1;
			String text0 = flag == 1 ? PrinterConstants.printSuccessMsg : PrinterConstants.printFailMsg;
			Toast.makeText(activityInstance, text0, Toast.LENGTH_SHORT).show();
			Log.v(BaseActivity.TAG, "Result: " + flag);
			break;			
		default:
			break;
		}
	}
}
