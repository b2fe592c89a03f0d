/*
 * Null-tolerant string checks: empty means null or zero length, and blank also counts text that
 * trims to nothing.
 */
package com.cydetia.android.base.util;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean isBlank(String s) {
		// trim drops leading and trailing characters up to the space character, so "  " is blank
		// but not empty.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}

	/** "a", "b" → "a_b" */
	public static String makeupStringWithUnderline(String a, String b) {
		return a + "_" + b;
	}
}
