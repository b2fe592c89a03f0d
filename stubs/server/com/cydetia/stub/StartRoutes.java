package com.cydetia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Stand-in for the server's bottom-menu list: data "bottomMenus" {communityID: [menu, …]}, in order. */
class StartRoutes {

	static void register(AppServer s) {
		s.route("topic/bottomMenus", r -> {
			JsonObject all = s.data.getAsJsonObject("bottomMenus");
			return all != null && all.has(r.get("communityID")) ? all.get(r.get("communityID")) : new JsonArray();
		});
	}
}
