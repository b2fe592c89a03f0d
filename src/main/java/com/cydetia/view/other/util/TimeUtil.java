package com.cydetia.view.other.util;

public class TimeUtil {

	/** Now, in milliseconds, as text. */
	public static String getTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	/** Whether a new network request is due: no last time, or one older than the interval. */
	public static boolean useNetRequest(String lastTime, long intervalMs) {
		// A null lastTime counts as 0, so a request is due. Text that isn't a number throws
		// NumberFormatException.
		long last = lastTime == null ? 0 : Long.parseLong(lastTime);
		return System.currentTimeMillis() - last > intervalMs;
	}
}
