package com.cydetia.stub;

import java.nio.charset.StandardCharsets;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The replacement server's portal paths. Data, per community ID: "pages" {menu content or "home":
 * {version, html}}, "status" {personID: 0 member | 1 visitor} (hasCommunity: a member of any), "themes" {key: value}, "unread"
 * {personID: {name: count}}, "groups", "portalFeeds", "products", "feeds" (lists; items with a tagID
 * and a time are filtered by tagID and maxTime), "menus" [{mID, ...}], "communities" {cID: community, with its colInfoFormUrl}.
 */
public class PortalRoutes {

	static void register(AppServer s) {
		s.route("portal/home", r -> {
			JsonObject page = page(s, r);
			JsonObject info = new JsonObject();
			info.add("version", page.get("version"));
			info.add("status", of(s, "status", r.get("communityID")).getAsJsonObject().get(r.get("personID")));
			info.add("theme", of(s, "themes", r.get("communityID")));
			boolean member = false;
			JsonObject all = s.data.has("status") ? s.data.getAsJsonObject("status") : new JsonObject();
			for (String cid : all.keySet()) {
				JsonElement status = all.getAsJsonObject(cid).get(r.get("personID"));
				member |= status != null && status.getAsInt() == 0;
			}
			info.addProperty("hasCommunity", member);
			return info;
		});
		s.route("portal/page", r -> page(s, r).get("html").getAsString().getBytes(StandardCharsets.UTF_8));
		s.route("portal/unread", r -> of(s, "unread", r.get("communityID")).getAsJsonObject().get(r.get("personID")));
		s.route("portal/groups", r -> list(s, "groups", r));
		s.route("portal/feeds", r -> list(s, "portalFeeds", r));
		s.route("portal/products", r -> list(s, "products", r));
		s.route("feed/list", r -> list(s, "feeds", r));
		s.route("feed/read", r -> new JsonObject());
		s.route("community/access", r -> of(s, "communities", r.get("communityID")));
		s.route("topic/presetMenu", r -> {
			for (JsonElement m : of(s, "menus", r.get("communityID")).getAsJsonArray()) {
				if (r.get("menuID").equals(m.getAsJsonObject().get("mID").getAsString())) {
					return m;
				}
			}
			return null;
		});
	}

	/** data[key][id], an empty object when absent. */
	private static JsonElement of(AppServer s, String key, String id) {
		JsonObject all = s.data.has(key) ? s.data.getAsJsonObject(key) : new JsonObject();
		return all.has(id) ? all.get(id) : new JsonObject();
	}

	/** The community's page for the menu ("home" without one); a missing page is an error. */
	private static JsonObject page(AppServer s, AppServer.Request r) {
		String menu = r.get("menu") == null ? "home" : r.get("menu");
		return of(s, "pages", r.get("communityID")).getAsJsonObject().get(menu).getAsJsonObject();
	}

	/** The community's list filtered by tagID and maxTime, then the page (1 on) of count items. */
	private static JsonArray list(AppServer s, String key, AppServer.Request r) {
		JsonElement all = of(s, key, r.get("communityID"));
		JsonArray found = new JsonArray();
		for (JsonElement e : all.isJsonArray() ? all.getAsJsonArray() : new JsonArray()) {
			JsonObject o = e.getAsJsonObject();
			if ((r.get("tagID") == null || r.get("tagID").equals(o.has("tagID") ? o.get("tagID").getAsString() : null))
					&& (r.get("maxTime") == null || o.get("time").getAsLong() < Long.parseLong(r.get("maxTime")))) {
				found.add(o);
			}
		}
		int count = r.get("count") == null ? found.size() : Integer.parseInt(r.get("count"));
		int from = (r.get("page") == null ? 0 : Integer.parseInt(r.get("page")) - 1) * count;
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(from + count, found.size()); i++) {
			page.add(found.get(i));
		}
		return page;
	}
}
