/*
 * Abstract base service that is a Handler.Callback and requires subclasses to supply an
 * EventBus-style onEventMainThread method.
 */
package com.mireno.app.service;

import android.app.Service;
import android.os.Handler;

/**
 * 
 * @类名：TXAbsService
 * @功能描述：抽象服务类
 * 
 */
public abstract class TXAbsService extends Service implements Handler.Callback {
	private static final String TAG = TXAbsService.class.getName();

	public abstract void onEventMainThread(Object event);

}
