/*
 * Installs itself as the process-wide handler for uncaught exceptions. On a crash it gathers the
 * app version, device model, OS release and time, and joins them with the stack trace into
 * crashLog. A LooperThread then posts that text to the crash-log endpoint with a CrashCallback.
 * The crashing thread waits three seconds and kills the process. init must run before any crash,
 * because uncaughtException relies on the stored context.
 */
package com.mireno.life.parser;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.mireno.life.AppConstants;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.request.ApiRequest2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandlerlus;
	// CrashHandler实例
	private static CrashHandler instance;
	// 程序的Context对象
	private Context context;
	// 用来存储设备信息
	private Map<String, String> deviceInfoMap;
	// 用于格式化日期
	private DateFormat dateFormat;
	
	/**
	 * Written by uncaughtException before the LooperThread starts and read by sendCrashLog on that
	 * thread; Thread.start makes the write visible there.
	 */
	private String crashLog = "";
	private StringBuffer deviceInfo;
	

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
		deviceInfoMap = new HashMap<String, String>();
		// HH gives a 24-hour clock; the non-Latin characters in the pattern are written out as
		// literals.
		dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public final static CrashHandler getInstance() {
		// Created on the first call; later calls return the same object, so init and the crash
		// path share one context and one deviceInfoMap.
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public final void init(Context context) {
		this.context = context;
		// The previous handler is kept so that a null throwable can still be passed on to it.
		defaultHandlerlus = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {

		// er becomes true only for a non-null throwable; in that case the previous handler is
		// skipped and the process is always ended here.
		boolean er = false;
		if (ex != null) {
			collectDeviceInfo(context);
			// 拼装设备信息和异常堆栈并上报
			StringWriter writer = new StringWriter();
			ex.printStackTrace(new PrintWriter(writer));
			crashLog = "描述:\n" + deviceInfo.toString() + "\n详情:\n" + writer.toString();
			// loopj needs a Looper on the sending thread, which the crashing thread may lack: the
			// report is sent from LooperThread
			new LooperThread(this).start();
			er = true;
		}
		// With a null throwable and no previous handler, control also falls through to the
		// sleep-and-kill branch.
		if (!er && defaultHandlerlus != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandlerlus.uncaughtException(thread, ex);
		} else {
			try {
				// The three-second pause gives LooperThread time to send the report before the
				// process is killed; a slower send is cut off.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			// 退出程序
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/** Posts crashLog; called on LooperThread once its Looper is prepared. */
	final void sendCrashLog() {
		// The reply to this post is routed through CrashCallback, so it is broadcast under tag 81.
		String url = new ApiRequest2().buildUrl(AppConstants.CRASH_LOG);
		HttpEntity entity = ApiRequest2.getCrashEntity("示例应用", crashLog);
		HttpHelper.postEntity(context, url, entity, new CrashCallback());
	}

	/**
	 * 收集设备参数信息
	 * 
	 * @param context
	 */
	private void collectDeviceInfo(Context context) {
		PackageManager packager = context.getPackageManager();
		try {
			// 获得包管理器信息
			PackageInfo packInfo = packager.getPackageInfo(
					context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (packInfo != null) {
				// 获取版本名称
				String versionName = packInfo.versionName == null ? "null"
						: packInfo.versionName;
				// 日期
				Date curDate = new Date(System.currentTimeMillis()); 
				String date = dateFormat.format(curDate); // 日期
				deviceInfoMap.put("日期", date);
				// 版本号
				deviceInfoMap.put("APP版本", versionName);
				// 机型
				deviceInfoMap.put("手机品牌", Build.MODEL);
				// android系统版本号
				deviceInfoMap.put("Android系统", Build.VERSION.RELEASE);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler", "an error occured when collect package info",
					e);
		}

		// Rebuilt on every call, while deviceInfoMap keeps entries from earlier calls; if the
		// package lookup fails on the first call, the map is empty and the description is blank.
		deviceInfo = new StringBuffer();
	
		// HashMap order is unspecified, so the lines may appear in any order, and only the last
		// gets an extra newline; e.g. four entries give three lines ending "\n" and a fourth
		// ending "\n\n".
		Iterator<String> keySet = deviceInfoMap.keySet().iterator();
		int position = 0;

		while (keySet.hasNext()) {
			position++;
			String key = keySet.next();
			String value = deviceInfoMap.get(key);

			// 拼装错误报告文本

			if (position == deviceInfoMap.size()) {
				deviceInfo.append(key + ":" + value + "\n\n");
			} else
				deviceInfo.append(key + ":" + value + "\n");
		}

	}

}
