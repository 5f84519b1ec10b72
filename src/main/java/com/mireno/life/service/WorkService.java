/*
 * Owns the printer worker thread and forwards its callback messages to a static list of handlers.
 * onCreate builds a WorkHandler and passes it to WorkThread as the callback handler, so listener
 * messages reach dispatchMessage. onDestroy disconnects the network, Bluetooth and USB printers,
 * then tears the thread down.
 */
package com.mireno.life.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WorkService extends Service 
{
	public static WorkThread workThread = null;
	private static Handler workHandler = null;
	
	/**
	 * Handlers registered through addHandler; the contains check keeps duplicates out, so each
	 * handler receives one copy per dispatch.
	 */
	private static List<Handler> handlers = new ArrayList<Handler>(5);
	
	public static void addHandler(Handler handler)
	{
		if (!handlers.contains(handler))
		{
			handlers.add(handler);
		}		
	}
	
	public static void dispatchMessage(Message msg)
	{
		for (int i = 0; i < handlers.size(); i++)
		{
			// A copy is obtained for every handler because a single Message instance can be queued
			// only once.
			Message msgTemp = Message.obtain(msg);
			handlers.get(i).sendMessage(msgTemp);
		}
	}
	
	public static void removeHandler(Handler handler)
	{
		if (handlers.contains(handler))
		{
			handlers.remove(handler);
		}		
	}
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		workHandler = new WorkHandler(this);
		workThread = new WorkThread(workHandler);
		workThread.setName("workThread");
		workThread.start();
		Log.v("DrawerService", "onCreate");
	}

	@Override
	public void onDestroy()
	{
		workThread.closeNetPrinter();
		workThread.closeBtPrinter();
		workThread.closeUsbPrinter();
		workThread.closeAll();
		workThread = null;
		Log.v("DrawerService", "onDestroy");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.v("DrawerService", "onStartCommand");
		Message msg = Message.obtain();
		// Message 100300 is sent to every registered handler on each start command.
		msg.what = 100300;
		dispatchMessage(msg);
		// The system does not recreate the service after killing it.
		return START_NOT_STICKY;
	}

}
