/*
 * Shows the crop screen's progress bar on message 2000 and hides it on message 2001; every other
 * message is ignored.
 */
package com.mireno.life.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class CropImageHandler extends Handler {
	
	final CropImageActivity activity;
	
	CropImageHandler(CropImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2000:
			activity.progressBar.setVisibility(View.VISIBLE);
			break;
		case 2001:
			// Dropping 2000 messages still in the queue keeps a pending show from bringing the bar
			// back after it is hidden.
			activity.handler.removeMessages(2000);
			activity.progressBar.setVisibility(View.INVISIBLE);
		default:
			break;
		}
	}
}
