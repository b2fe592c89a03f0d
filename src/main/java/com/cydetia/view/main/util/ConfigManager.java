package com.cydetia.view.main.util;

import java.util.List;

import android.content.Context;

import com.cydetia.view.main.model.TabModel;

/** The home tabs, rebuilt when null. */
public class ConfigManager {

	/**
	 * Shared for the whole process; setting it to null makes MainActivity load the menus again.
	 */
	public static List<TabModel> bottoms;

	/** The name of the home tab menu whose ID is the tag, else null. */
	public static String getTitle(Context ctx, String tag) {
		if (bottoms != null) {
			for (TabModel tab : bottoms) {
				// Every tab must have a menu with a non-null mID.
				if (tab.getMenu().getmID().equals(tag)) {
					return tab.getMenu().getmName();
				}
			}
		}
		return null;
	}
}
