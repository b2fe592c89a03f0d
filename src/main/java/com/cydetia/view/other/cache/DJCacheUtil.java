/*
 * Keeps session values as strings, booleans and ints in one of two private SharedPreferences
 * files. The file is chosen on every call: "dj_cache_exp" in experience mode, "dj_cache"
 * otherwise. Helpers that take no Context use GlobalApplication's context, so they need its
 * onCreate to have run. Every write uses commit, so the value is on disk when the call returns.
 */
package com.cydetia.view.other.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.context.GlobalApplication;

/**
 * The session: token, person, community and statuses. Entries written in experience mode are
 * kept apart, so that leaving that mode drops them alone.
 */
public class DJCacheUtil {

	/**
	 * ClearTypeAll empties both files, while ClearTypeExperienced empties only the experience
	 * file.
	 */
	public enum ClearType {
		ClearTypeAll, ClearTypeExperienced
	}

	private static SharedPreferences prefs(Context ctx) {
		// Any ExpState other than ExpStateNo counts as experience mode.
		boolean exp = Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(ctx);
		return ctx.getSharedPreferences(exp ? "dj_cache_exp" : "dj_cache", Context.MODE_PRIVATE);
	}

	private static SharedPreferences prefs() {
		return prefs(GlobalApplication.getContext());
	}

	public static String read(String key) {
		return read(key, null);
	}

	public static String read(String key, String def) {
		return prefs().getString(key, def);
	}

	public static void keep(String key, String value) {
		// A null value passed to putString removes the key.
		prefs().edit().putString(key, value).commit();
	}

	public static void remove(String key) {
		prefs().edit().remove(key).commit();
	}

	public static String readCommunityID() {
		return read("communityID");
	}

	public static void keepCommunityID(String id) {
		keep("communityID", id);
	}

	public static String readPersonID() {
		return read("personID");
	}

	public static void keepPersonID(Context ctx, String id) {
		prefs(ctx).edit().putString("personID", id).commit();
	}

	public static String readToken() {
		return read("token");
	}

	public static boolean readBoolean(Context ctx, String key, boolean def) {
		return prefs(ctx).getBoolean(key, def);
	}

	public static void keepBoolean(Context ctx, String key, boolean value) {
		prefs(ctx).edit().putBoolean(key, value).commit();
	}

	public static void keepInt(Context ctx, String key, int value) {
		prefs(ctx).edit().putInt(key, value).commit();
	}

	/** The user's status in the current community, -1 when none is stored. */
	public static int readStatusInt(Context ctx) {
		// The key joins the community and person IDs, so community "c1" and person "p9" give
		// "CStatus_c1p9". A missing ID adds "null" to the key.
		return prefs(ctx).getInt("CStatus_" + readCommunityID() + readPersonID(), -1);
	}

	public static void keepHeader(String style) {
		keep("header", style);
	}

	public static void clear(ClearType type) {
		Context ctx = GlobalApplication.getContext();
		// Read before anything is cleared, from the file of the current mode.
		String communityName = read("communityName");
		// The experience file is emptied for both clear types, and ClearTypeExperienced stops
		// after this.
		ctx.getSharedPreferences("dj_cache_exp", Context.MODE_PRIVATE).edit().clear().commit();
		if (type == ClearType.ClearTypeAll) {
			ctx.getSharedPreferences("dj_cache", Context.MODE_PRIVATE).edit().clear().commit();
			// The login screen that a logout opens still shows the community's name.
			keep("communityName", communityName);
		}
	}
}
