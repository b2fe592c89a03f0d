package com.cydetia.stub;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the server's personal-space paths: the definition ("personalSpaces"), person info
 * ("persons") and the avatar upload, whose file is then served as the person's avatar.
 */
class MeRoutes {

	static void register(AppServer s) {
		Map<String, byte[]> avatars = new HashMap<String, byte[]>();
		s.route("person/personalSource", r -> find(s, "personalSpaces", "communityID", r.get("communityID"), "companyKey", r.get("company_key")));
		s.route("person/common", r -> find(s, "persons", "personID", r.get("personID"), "communityID", r.get("communityID")));
		s.route("person/avatarUpload", r -> {
			Map<String, byte[]> parts = new HashMap<String, byte[]>();
			String body = new String(r.body, ISO_8859_1);
			for (String part : body.split(Pattern.quote(body.substring(0, body.indexOf("\r\n"))))) {
				int head = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
				if (head > 0 && name.find()) {
					parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1));
				}
			}
			JsonObject person = find(s, "persons", "token", new String(parts.get("access_token"), ISO_8859_1));
			avatars.put(person.get("personID").getAsString(), parts.get("file"));
			return person.get("personID");
		});
		s.route("avatar/person", r -> {
			if (!avatars.containsKey(r.get("personID"))) {
				throw new Exception("no avatar");
			}
			return avatars.get(r.get("personID"));
		});
	}

	/** The first entry of the list whose fields have these values (key, value, …). */
	private static JsonObject find(AppServer s, String list, String... keyValues) throws Exception {
		for (JsonElement e : s.data.getAsJsonArray(list)) {
			boolean match = true;
			for (int i = 0; i < keyValues.length; i += 2) {
				match &= e.getAsJsonObject().has(keyValues[i]) && e.getAsJsonObject().get(keyValues[i]).getAsString().equals(keyValues[i + 1]);
			}
			if (match) {
				return e.getAsJsonObject();
			}
		}
		throw new Exception("no such " + list);
	}
}
