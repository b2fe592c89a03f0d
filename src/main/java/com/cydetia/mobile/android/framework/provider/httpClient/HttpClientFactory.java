/*
 * Sends GET and POST requests with form-encoded parameters and returns the response body as text.
 * It throws AppException both for transport failures and for HTTP status 400 and above. Both verbs
 * go through request, which attaches the session cookie kept in the static field and replaces it
 * whenever a response sets one. All callers therefore share one session until removeSession clears
 * it.
 */
package com.cydetia.mobile.android.framework.provider.httpClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import com.cydetia.android.base.exception.AppException;

/**
 * The app's one HTTP client: form-encoded requests, JSON answers, and the server's session cookie.
 */
public class HttpClientFactory {

	/**
	 * Holds only the name=value part of the last cookie received; for example, "SID=abc; Path=/"
	 * is kept as "SID=abc".
	 */
	private static String sessionCookie;

	public static String get(String url, Map<String, String> params) throws AppException {
		String query = encode(params);
		// Appends the query with & when the URL already has one and with ? otherwise; for example,
		// "/a?x=1" plus "y=2" gives "/a?x=1&y=2". With no parameters, the URL is used as is.
		return request("GET", query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null);
	}

	public static String post(String url, Map<String, String> params) throws AppException {
		// The encoded parameters become the body, so a POST always writes one, even an empty
		// string.
		return request("POST", url, encode(params));
	}

	public static void removeSession() {
		sessionCookie = null;
	}

	private static String encode(Map<String, String> params) throws AppException {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Null values drop the whole pair rather than sending an empty value.
				if (e.getValue() == null) {
					continue;
				}
				// The & separator is added only once a pair has already been written.
				sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new AppException(e.getMessage(), e);
		}
		return sb.toString();
	}

	private static String request(String method, String url, String body) throws AppException {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (sessionCookie != null) {
				conn.setRequestProperty("Cookie", sessionCookie);
			}
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body.getBytes("UTF-8"));
				}
			}
			int code = conn.getResponseCode();
			// Only one Set-Cookie value is read, and any response that carries one overwrites the
			// stored session.
			String cookie = conn.getHeaderField("Set-Cookie");
			if (cookie != null) {
				sessionCookie = cookie.split(";")[0];
			}
			// Error responses are read from the error stream, which may be null; read turns that
			// case into an empty string.
			String text = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
			if (code >= 400) {
				// A non-empty error body becomes the message; an empty one yields, for example,
				// "HTTP 404".
				throw new AppException(text.isEmpty() ? "HTTP " + code : text);
			}
			return text;
		} catch (java.io.IOException e) {
			throw new AppException(e.getMessage(), e);
		}
	}

	private static String read(InputStream in) throws java.io.IOException {
		if (in == null) {
			return "";
		}
		try (InputStream is = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = is.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			// The body is decoded as UTF-8, whatever charset the server declares.
			return out.toString("UTF-8");
		}
	}
}
