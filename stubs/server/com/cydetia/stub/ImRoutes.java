package com.cydetia.stub;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The replacement server's IM token, push device and session paths. Data: "im" {appKey,
 * tokens {personID: token}}, "pushDevices" [{userID, personID}]. A token reads
 * "appKey/personID/serial": issued for that app key (the RongIM stand-in checks the key).
 */
public class ImRoutes {

	static void register(AppServer s) {
		s.route("im/token", r -> {
			JsonObject tokens = tokens(s);
			String personID = r.get("personID");
			if (!tokens.has(personID)) {
				tokens.addProperty(personID, key(s) + "/" + personID + "/1");
			}
			return answer(s, tokens.get(personID).getAsString());
		});
		s.route("im/token/refresh", r -> {
			JsonObject tokens = tokens(s);
			String personID = r.get("personID");
			int serial = tokens.has(personID) ? Integer.parseInt(tokens.get(personID).getAsString().split("/")[2]) : 0;
			tokens.addProperty(personID, key(s) + "/" + personID + "/" + (serial + 1));
			return answer(s, tokens.get(personID).getAsString());
		});
		s.route("push/device/remove", r -> {
			JsonArray devices = s.data.getAsJsonArray("pushDevices");
			for (int i = 0; i < devices.size(); i++) {
				if (devices.get(i).getAsJsonObject().get("userID").getAsString().equals(r.get("userID"))) {
					devices.remove(i);
					return new JsonObject();
				}
			}
			throw new Exception("no push device " + r.get("userID"));
		});
		s.route("session/end", r -> new JsonObject());
	}

	private static String key(AppServer s) {
		return s.data.getAsJsonObject("im").get("appKey").getAsString();
	}

	private static JsonObject tokens(AppServer s) {
		return s.data.getAsJsonObject("im").getAsJsonObject("tokens");
	}

	private static Map<String, Object> answer(AppServer s, String token) {
		Map<String, Object> content = new HashMap<String, Object>();
		content.put("imToken", token);
		content.put("imAppKey", key(s));
		Map<String, Object> answer = new HashMap<String, Object>();
		answer.put("success", true);
		answer.put("content", content);
		return answer;
	}
}
