/*
 * Thin wrappers over android.util.Log for debug and error lines, with or without an exception
 * attached.
 */
package com.cydetia.mobile.android.tools.log;

import android.util.Log;

public class Logger {

	public static void D(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void E(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void E(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}

	/**
	 * The message is the exception's toString, or "null" when the exception is null.
	 */
	public static void E(String tag, Throwable e) {
		Log.e(tag, String.valueOf(e), e);
	}
}
