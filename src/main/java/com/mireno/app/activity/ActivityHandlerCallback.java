/*
 * Sends each message handled on the application's background looper to the owning activity's
 * processMessage, whose boolean result tells the looper whether the message was handled.
 */
package com.mireno.app.activity;

import android.os.Handler;
import android.os.Message;

final class ActivityHandlerCallback implements Handler.Callback {
	final TXAbsActivity activity;

	ActivityHandlerCallback(TXAbsActivity activity) {
		this.activity = activity;
	}

	public final boolean handleMessage(Message message) {
		return activity.processMessage();
	}
}
