/*
 * Turns objects into JSON text and JSON text into objects of a given type, through one shared
 * Gson.
 */
package com.cydetia.android.base.util;

import java.lang.reflect.Type;

import com.google.gson.Gson;

public class JSONUtil {

	private static final Gson GSON = new Gson();

	public static String toJSON(Object o) {
		return GSON.toJson(o);
	}

	public static Object parseJSON(String json, Type type) {
		return GSON.fromJson(json, type);
	}
}
