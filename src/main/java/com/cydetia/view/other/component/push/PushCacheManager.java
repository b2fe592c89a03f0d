package com.cydetia.view.other.component.push;

import android.content.Context;
import android.content.SharedPreferences;

/** What the push side keeps on the device (preferences "push_cache"): the push user ID. */
public class PushCacheManager {

	private final SharedPreferences prefs;

	private PushCacheManager(Context ctx) {
		prefs = ctx.getSharedPreferences("push_cache", Context.MODE_PRIVATE);
	}

	public static PushCacheManager getInstance(Context ctx) {
		// A new manager on each call. All of them read the same push_cache preferences.
		return new PushCacheManager(ctx);
	}

	/** The push user ID the push service bound this device to, null when none. */
	public String getBDUserID() {
		return prefs.getString("BDUserID", null);
	}
}
