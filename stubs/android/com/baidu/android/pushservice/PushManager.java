package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for Baidu's push SDK (not available here): whether push works for the app, kept in
 * the app's preferences; stopWork turns it off.
 */
public class PushManager {

	private static final String PREFS = "push_stand_in";

	public static void stopWork(Context ctx) {
		ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("enabled", false).commit();
	}

	public static boolean isPushEnabled(Context ctx) {
		return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("enabled", true);
	}
}
