package com.cydetia.view.other.component.skin;

import java.util.HashMap;
import java.util.Map;

import android.graphics.Color;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.context.GlobalApplication;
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
		Map<String, String> theme = (Map<String, String>) JSONUtil.parseJSON(DJCacheUtil.read("theme", "{}"),
				new TypeToken<HashMap<String, String>>() {}.getType());
		return theme == null ? null : theme.get(key);
	}

	/** The property as a colour, else the colour resource. */
	public int getColor(String key, int defaultColorRes) {
		String value = getProperties(key);
		if (StringUtil.isNotBlank(value)) {
			try {
				return Color.parseColor(value.trim());
			} catch (IllegalArgumentException e) {
				// not a colour: the default below
			}
		}
		return GlobalApplication.getContext().getResources().getColor(defaultColorRes);
	}
}
