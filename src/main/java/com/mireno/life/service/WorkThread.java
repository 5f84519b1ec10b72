/*
 * Hosts a Looper and holds static references to Bluetooth, network and USB print services and
 * their listeners. The constructor fetches their singletons and wires the listeners to the
 * callback handler. start() launches the thread, waits until run() has created the looper and work
 * handler, and then starts all six. Callers queue jobs through sendText and sendMessage, which
 * post to workHandler on this thread. closeAll quits the listeners, releases the services and
 * stops the looper.
 */
package com.mireno.life.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lvrenyang.bluetooth.BtPrintListener;
import com.lvrenyang.bluetooth.BtPrintService;
import com.lvrenyang.net.NetPrintListener;
import com.lvrenyang.net.NetPrintService;
import com.lvrenyang.rwusb.UsbPrintListener;
import com.lvrenyang.rwusb.UsbPrintService;

public final class WorkThread extends Thread
{
	public static BtPrintService btPrintService;
	public static BtPrintListener btPrintListener;
	
	public static NetPrintService netPrintService;
	public static NetPrintListener netPrintListener;
	
	public static UsbPrintService usbPrintService;
	public static UsbPrintListener usbPrintListener;
	
	public static Handler workHandler = null;
	private static Looper looper = null;
	public static Handler callbackHandler = null;
	/**
	 * volatile so that the busy-wait in start() sees the write made by run() on the new thread.
	 */
	private static volatile boolean isInit = false;
	
	static boolean connecting = false;

	@Override
	public void start()
	{
		super.start();
		// wait until run() has prepared the looper and the work handler
		while (!isInit);
		btPrintService.start();
		btPrintListener.start();
		netPrintService.start();
		netPrintListener.start();
		usbPrintService.start();
		usbPrintListener.start();
	}
	
	public WorkThread(Handler handler)
	{
		// The flag is static, so it is reset here; a new instance's start() then waits for its own
		// run() and not a flag left set by an earlier thread.
		isInit = false;
		callbackHandler = handler;
		
		btPrintService = BtPrintService.getInstance();
		btPrintListener = BtPrintListener.getInstance(callbackHandler);

		netPrintService = NetPrintService.getInstance();
		netPrintListener = NetPrintListener.getInstance(callbackHandler);

		usbPrintService = UsbPrintService.getInstance();
		usbPrintListener = UsbPrintListener.getInstance(callbackHandler);
	}
	
	/**
	 * Each close method catches and prints its own exception, so onDestroy continues to the next
	 * disconnect even if one throws.
	 */
	public static void closeNetPrinter()
	{
		try
		{
			NetPrintService.disconnect();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void closeBtPrinter()
	{
		try
		{
			BtPrintService.disconnect();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void closeUsbPrinter()
	{
		try
		{
			UsbPrintService.disconnect();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * All steps share one try block, so an exception stops the remaining steps. The order is
	 * network, then Bluetooth, then USB, and finally the looper.
	 */
	public static void closeAll()
	{
		try
		{
			NetPrintListener.quit();
			netPrintListener = null;
			NetPrintService.release();
			netPrintService = null;
			
			BtPrintListener.quit();
			btPrintListener = null;
			BtPrintService.release();
			btPrintService = null;
			
			UsbPrintListener.quit();
			usbPrintListener = null;
			UsbPrintService.release();
			usbPrintService = null;
			
			if (looper != null){
				// Quitting the looper makes Looper.loop() in run() return, which ends the thread;
				// a null looper then makes sendText and sendMessage drop their input.
				looper.quit();
				looper = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static boolean isAnyConnected()
	{
		// True when any one of the three transports reports a connection.
		return (NetPrintService.isConnected() || BtPrintService.isConnected() || UsbPrintService.isConnected()); 
	}
	
	@Override
	public final void run()
	{
		Looper.prepare();
		
		looper = Looper.myLooper();
		if (looper == null){
			Log.v("WorkThread", "mLooper is null pointer");
		}else{
			Log.v("WorkThread", "mLooper is valid");
		}
		
		// The handler is created after Looper.prepare on this thread, so it binds to this thread's
		// looper and its messages run here.
		workHandler = new WorkHandler2();
		
		isInit = true;

		Looper.loop();
	}
	
	public static void sendText(String text)
	{
		// Both must be set: before run() or after closeAll the text is dropped and only logged.
		// Otherwise it travels as obj of message 100004.
		if ((workHandler != null) && (looper != null))
		{
			Message msg = workHandler.obtainMessage(100004);
			msg.obj = text;
			workHandler.sendMessage(msg);
		}
		else
		{
			if (workHandler == null){
				Log.v("WorkThread", "workHandler is null pointer");
			}
			
			if (looper == null){
				Log.v("WorkThread", "mLooper is null pointer");
			}
		}	
	}
	
	public static void sendMessage(int what, Bundle data)
	{
		if ((workHandler != null) && (looper != null))
		{
			// The caller picks the message code; the Bundle rides as the message data.
			Message msg = workHandler.obtainMessage(what);
			msg.setData(data);
			workHandler.sendMessage(msg);
		}
		else
		{
			if (workHandler == null){
				Log.v("WorkThread", "workHandler is null pointer");
			}
			
			if (looper == null){
				Log.v("WorkThread", "mLooper is null pointer");
			}
		}	
	}
}
