package com.cydetia.stub;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Stand-in for the server's bottom-menu list: data "bottomMenus", filtered by communityID, in order. */
class StartRoutes {

	static void register(AppServer s) {
		s.route("topic/bottomMenus", r -> {
			List<JsonObject> menus = new ArrayList<JsonObject>();
			if (s.data.has("bottomMenus")) {
				for (JsonElement e : s.data.getAsJsonArray("bottomMenus")) {
					if (e.getAsJsonObject().get("communityID").getAsString().equals(r.get("communityID"))) {
						menus.add(e.getAsJsonObject());
					}
				}
			}
			return menus;
		});
	}
}
