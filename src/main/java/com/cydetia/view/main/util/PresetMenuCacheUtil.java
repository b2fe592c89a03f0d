/*
 * Static shortcut that reads a stored preset menu through the application context, so callers need
 * no context of their own; it answers null when none is stored.
 */
package com.cydetia.view.main.util;

import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.context.GlobalApplication;

/** The kept preset menus. */
public class PresetMenuCacheUtil {

	public static PresetMenu loadPresetMenuByID(String communityID, String menuID) {
		return ProviderFactory.getTopicReceiveProviderDB(GlobalApplication.getContext()).loadPresetMenuByID(communityID, menuID);
	}
}
