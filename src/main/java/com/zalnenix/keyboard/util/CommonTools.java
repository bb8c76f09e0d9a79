/*
 * Formats the current time in the default locale; each call builds its own formatter, so no
 * formatter is shared between threads.
 */
package com.zalnenix.keyboard.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonTools {

	/**
	 * Current time as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}
}
