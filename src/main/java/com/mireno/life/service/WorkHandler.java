/*
 * Handler created by WorkService that hands every message it receives to
 * WorkService.dispatchMessage, which forwards copies to all registered handlers.
 */
package com.mireno.life.service;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class WorkHandler extends Handler
{
	WeakReference<WorkService> serviceRef;
	
	WorkHandler(WorkService service)
	{
		serviceRef = new WeakReference<WorkService>(service);
	}

	@Override
	public final void handleMessage(Message msg)
	{
		WorkService.dispatchMessage(msg);
	}
}
