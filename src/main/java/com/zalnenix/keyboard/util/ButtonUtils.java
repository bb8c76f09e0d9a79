package com.zalnenix.keyboard.util;

/**
 * Guards against a second click on the same view within DIFF ms.
 */
public class ButtonUtils {
	private static final long DIFF = 1000;
	private static long lastClickTime;
	private static int lastButtonId = -1;

	public static boolean isFastDoubleClick(int buttonId) {
		long time = System.currentTimeMillis();
		boolean fast = lastButtonId == buttonId && time - lastClickTime < DIFF;
		lastButtonId = buttonId;
		lastClickTime = time;
		return fast;
	}
}
