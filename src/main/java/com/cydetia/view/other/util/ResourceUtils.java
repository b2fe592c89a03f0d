package com.cydetia.view.other.util;

import android.graphics.Color;

import com.cydetia.view.other.context.GlobalApplication;

public class ResourceUtils {

	/** The text as a colour ("#rrggbb", "#aarrggbb", a colour name), else the colour resource. */
	public static int toAndroidColor(String color, int defaultColorRes) {
		try {
			return Color.parseColor(color.trim());
		} catch (RuntimeException e) {
			return GlobalApplication.getContext().getResources().getColor(defaultColorRes);
		}
	}
}
