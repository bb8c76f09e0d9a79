/*
 * Static getters and setters over the private file app_preference, which getPreferences opens on
 * every call. Missing keys read as -1, false or the empty string, and every setter commits
 * synchronously on the calling thread.
 */
package com.zalnenix.keyboard.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Simple values in one app-wide preferences file.
 */
public class PreferenceUtil {
	private static final String PREFERENCE_NAME = "app_preference";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * -1 when the key is absent.
	 */
	public static int getIntData(Context context, String key) {
		// A stored -1 cannot be told apart from an absent key.
		return getPreferences(context).getInt(key, -1);
	}

	public static void setIntData(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static boolean getBooleanData(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	public static void setBooleanData(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static String getStringData(Context context, String key) {
		// An absent key gives "", not null, so callers need no null check.
		return getPreferences(context).getString(key, "");
	}

	public static void setStringData(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}
}
