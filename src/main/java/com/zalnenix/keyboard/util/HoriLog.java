/*
 * Thin pass-throughs to android.util.Log at the error and info levels.
 */
package com.zalnenix.keyboard.util;

import android.util.Log;

public class HoriLog {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
