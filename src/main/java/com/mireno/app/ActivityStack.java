/*
 * Keeps one process-wide list of live TXAbsActivity screens so that every screen in it can be
 * finished together.
 */
package com.mireno.app;

import com.mireno.app.activity.TXAbsActivity;

import java.util.ArrayList;

public final class ActivityStack {
	public static ActivityStack instance;
	public ArrayList<TXAbsActivity> activities = new ArrayList<TXAbsActivity>();

	private ActivityStack() {

	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	/**
	 * Calls finish on each listed screen, then empties the list at once rather than waiting for
	 * each screen's onDestroy to remove it.
	 */
	public final void finishAll() {
		for (TXAbsActivity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}

}
