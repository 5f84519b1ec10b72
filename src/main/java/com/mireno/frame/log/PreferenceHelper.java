/*
 * Lazily created singleton around one SharedPreferences file named after the package. Every getter
 * and setter reads or writes that file, so init must run before any of them: until it does,
 * preferences stays null. The short names get and put forward to the typed methods.
 */
package com.mireno.frame.log;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: one SharedPreferences file, opened by init(Context) when the application
 * starts. getInt without a default answers 0 for a key never written.
 */
public final class PreferenceHelper {
	private static PreferenceHelper instance;
	private SharedPreferences preferences;

	private PreferenceHelper() {
	}

	public static PreferenceHelper getInstance() {
		if (instance == null) {
			instance = new PreferenceHelper();
		}
		return instance;
	}

	public static SharedPreferences getPreference() {
		return getInstance().preferences;
	}

	public void init(Context context) {
		preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public String get(String key, String defValue) {
		return getString(key, defValue);
	}

	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putString(String key, String value) {
		// Each put opens its own editor and commits at once, so the value is written to storage
		// before the call returns.
		preferences.edit().putString(key, value).commit();
	}

	public void put(String key, String value) {
		putString(key, value);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public void put(String key, int value) {
		putInt(key, value);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
