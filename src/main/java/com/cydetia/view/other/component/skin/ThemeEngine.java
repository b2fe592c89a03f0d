/*
 * Stores the theme as one JSON map under "theme" through DJCacheUtil and parses it again on every
 * lookup. Lookups therefore follow the current session file, experience or normal, and a cleared
 * cache leaves no theme.
 */
package com.cydetia.view.other.component.skin;

import java.util.HashMap;
import java.util.Map;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.util.ResourceUtils;
import com.google.gson.reflect.TypeToken;

/**
 * The community's theme, as the portal service last received it.
 */
public class ThemeEngine {

	private static final ThemeEngine INSTANCE = new ThemeEngine();

	public static ThemeEngine getInstance() {
		return INSTANCE;
	}

	public void setProperties(Map<String, String> theme) {
		DJCacheUtil.keep("theme", JSONUtil.toJSON(theme));
	}

	public String getProperties(String key) {
		// With nothing stored, "{}" parses to an empty map, so every key gives null.
		Map<String, String> theme = (Map<String, String>) JSONUtil.parseJSON(DJCacheUtil.read("theme", "{}"),
				new TypeToken<HashMap<String, String>>() {}.getType());
		return theme == null ? null : theme.get(key);
	}

	/** The property as a colour, else the colour resource. */
	public int getColor(String key, int defaultColorRes) {
		// Parses the map once for each colour asked for.
		return ResourceUtils.toAndroidColor(getProperties(key), defaultColorRes);
	}
}
