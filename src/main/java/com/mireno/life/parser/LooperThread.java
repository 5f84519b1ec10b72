package com.mireno.life.parser;

import android.os.Looper;

/**
 * Prepares a Looper on a new thread, sends the crash report from it and then blocks in its loop.
 */
final class LooperThread extends Thread {
	final CrashHandler crashHandler;

	LooperThread(CrashHandler crashHandler) {
		super();
		this.crashHandler = crashHandler;
	}

	@Override
	public final void run() {

		Looper.prepare();
		crashHandler.sendCrashLog();
		Looper.loop();
	}
}
