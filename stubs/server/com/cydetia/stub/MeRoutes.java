package com.cydetia.stub;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the server's personal-space paths: the community's definition ("personalSpaces"),
 * person info ("persons"), and the avatar upload, whose file is then served as the person's avatar.
 */
class MeRoutes {

	static void register(AppServer s) {
		Map<String, byte[]> avatars = new ConcurrentHashMap<String, byte[]>();
		s.route("person/personalSource", r -> find(s, "personalSpaces", "communityID", r.get("communityID"), "companyKey", r.get("company_key")));
		s.route("person/common", r -> find(s, "persons", "personID", r.get("personID"), "communityID", r.get("communityID")));
		s.route("person/avatarUpload", r -> {
			Map<String, byte[]> parts = multipart(r.body);
			JsonObject person = find(s, "persons", "token", new String(parts.get("access_token"), ISO_8859_1));
			avatars.put(person.get("personID").getAsString(), parts.get("file"));
			return person.get("basic");
		});
		s.route("avatar/person", r -> {
			byte[] avatar = avatars.get(r.get("personID"));
			if (avatar == null) {
				throw new Exception("no avatar of " + r.get("personID"));
			}
			return avatar;
		});
	}

	/** The first entry of the data's list whose fields have these values (key, value, …). */
	private static JsonObject find(AppServer s, String list, String... keyValues) throws Exception {
		for (JsonElement e : s.data.getAsJsonArray(list)) {
			JsonObject o = e.getAsJsonObject();
			boolean match = true;
			for (int i = 0; i < keyValues.length; i += 2) {
				match &= o.has(keyValues[i]) && o.get(keyValues[i]).getAsString().equals(keyValues[i + 1]);
			}
			if (match) {
				return o;
			}
		}
		throw new Exception("no " + list + " entry for " + Arrays.toString(keyValues));
	}

	/** The parts of a multipart/form-data body by name; the first line is the boundary. */
	private static Map<String, byte[]> multipart(byte[] body) {
		String text = new String(body, ISO_8859_1);
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		for (String part : text.split(Pattern.quote(text.substring(0, text.indexOf("\r\n"))))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (head >= 0 && name.find()) {
				parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1));
			}
		}
		return parts;
	}
}
