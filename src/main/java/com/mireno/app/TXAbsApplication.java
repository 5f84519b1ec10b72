/*
 * Base application that, on start, registers itself on the EventBus, initializes shared
 * preferences and starts a named background HandlerThread whose looper backs every activity's
 * uiHandler. Its own run method, which a subclass must supply, is posted once to that thread, so
 * that startup work runs off the main thread.
 */
package com.mireno.app;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.mireno.frame.log.Logger;
import com.mireno.frame.log.PreferenceHelper;

import de.greenrobot.event.EventBus;

/**
 * 
 * @类名: TXAbsApplication
 * @功能描述: Android应用基类
 * 
 */
public abstract class TXAbsApplication extends Application implements Runnable {

	private Handler handler;
	private HandlerThread handlerThread;
	private static final String TAG = TXAbsApplication.class.getName();
	/**
	 * Set in onCreate once the thread has started; getLooper returns null before then.
	 */
	private Looper looper;

	public final Looper getLooper() {
		return looper;
	}

	public abstract void onEventMainThread(Object event);

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.trace(new Exception());
		EventBus.getDefault().register(this);
		PreferenceHelper.getInstance().init(this);
		handlerThread = new HandlerThread(TAG);
		handlerThread.start();
		looper = handlerThread.getLooper();
		handler = new Handler(looper);
		handler.post(this);
	}
}
