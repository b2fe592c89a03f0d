package com.cydetia.view.other.util;

import com.cydetia.view.zhijxy.R;

/** Small lookups. */
public class Utils {

	/** The crown of a member level: 1, 2, and 3 or more. */
	public static int getCrownDrawable(int level) {
		// Levels of 0 or below also get crown_3.
		return level == 1 ? R.drawable.crown_1 : level == 2 ? R.drawable.crown_2 : R.drawable.crown_3;
	}
}
