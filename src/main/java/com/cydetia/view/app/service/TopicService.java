/*
 * Fetches a single preset menu or a community's bottom menus from the server. Each received menu
 * is saved through the topic provider's database on the worker thread before the result reaches
 * the callback.
 */
package com.cydetia.view.app.service;

import java.util.List;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.zhijxy.R;
import com.google.gson.reflect.TypeToken;

/** The community's menus, kept in the preset-menu table. */
public class TopicService extends BaseService {

	public TopicService(Context context) {
		super(context);
	}

	public void loadPresetMenuByID(final String communityID, final String menuID,
			DataCallbackHandler<Void, Void, PresetMenu> handler) {
		execute(handler, progress -> {
			PresetMenu menu = get(R.string.url_preset_menu, PresetMenu.class, "communityID", communityID, "menuID", menuID);
			// A null reply is passed on to the handler without saving.
			if (menu != null) {
				ProviderFactory.getTopicReceiveProviderDB(mContext).savePresetMenu(communityID, menu);
			}
			return menu;
		});
	}

	/** The community's bottom menus in the server's order, each kept in the preset-menu table. */
	public void loadBottomMenus(final String communityID, DataCallbackHandler<Void, Void, List<PresetMenu>> handler) {
		execute(handler, progress -> {
			// The TypeToken keeps PresetMenu as the element type, so Gson builds PresetMenu
			// objects rather than generic maps.
			List<PresetMenu> menus = get(R.string.url_bottom_menus, new TypeToken<List<PresetMenu>>() {}.getType(), "communityID", communityID);
			for (PresetMenu menu : menus) {
				// One save runs per menu, all finishing before the list reaches the handler.
				ProviderFactory.getTopicReceiveProviderDB(mContext).savePresetMenu(communityID, menu);
			}
			return menus;
		});
	}
}
