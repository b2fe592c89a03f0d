/*
 * Returns a fresh random UUID in its 36-character hyphenated text form.
 */
package com.cydetia.android.base.util;

import java.util.UUID;

public class UUIDUtil {

	public static String getUUID() {
		return UUID.randomUUID().toString();
	}
}
