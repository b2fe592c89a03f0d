package com.cydetia.mobile.android.base.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App data that outlives a logout: user name, password, enter type, entry community.
 */
public class CacheAppData {

	/**
	 * Private file "app_data", opened fresh on each call.
	 */
	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences("app_data", Context.MODE_PRIVATE);
	}

	/**
	 * Null when the key was never written.
	 */
	public static String read(Context ctx, String key) {
		return prefs(ctx).getString(key, null);
	}

	/**
	 * def when the key is missing.
	 */
	public static int readInt(Context ctx, String key, int def) {
		return prefs(ctx).getInt(key, def);
	}
}
