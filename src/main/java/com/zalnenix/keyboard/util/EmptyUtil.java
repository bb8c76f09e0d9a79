/*
 * Null-or-empty checks for strings and lists; a string of spaces counts as non-empty.
 */
package com.zalnenix.keyboard.util;

import java.util.List;

public class EmptyUtil {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmptyList(List list) {
		return list == null || list.isEmpty();
	}
}
