package com.mireno.frame.log;

import android.util.Log;

/**
 * Static logging over android.util.Log. The Exception arguments are not errors: they are made at
 * the call site so that the class, method and line of the caller can be logged.
 */
public final class Logger {

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void log(Exception place, String msg) {
		StackTraceElement caller = place.getStackTrace()[0];
		Log.i(caller.getClassName(), caller.getMethodName() + "(" + caller.getLineNumber() + "): " + msg);
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void debugWithTrace(Exception place, String msg) {
		Log.d(place.getStackTrace()[0].getClassName(), msg, place);
	}

	public static void trace(Exception place) {
		StackTraceElement caller = place.getStackTrace()[0];
		Log.v(caller.getClassName(), caller.getMethodName() + "(" + caller.getLineNumber() + ")");
	}
}
