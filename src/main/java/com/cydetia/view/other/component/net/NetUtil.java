/*
 * Checks connectivity and uploads one file with form fields as a hand-built multipart/form-data
 * POST over HttpURLConnection. The body is the field parts, then the file part's header and bytes,
 * then the closing boundary.
 */
package com.cydetia.view.other.component.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cydetia.view.other.model.FormFile;

/** Network state and file uploads. */
public class NetUtil {

	public static boolean hasNetwork(Context ctx) {
		NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Having no active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}

	/** POSTs the params and the file as multipart/form-data; throws when the server refuses it. */
	public static void uploadFile(String url, Map<String, String> params, FormFile file, Context ctx) throws IOException {
		// The boundary is the current time in milliseconds. line is that boundary with the leading
		// "--" each part starts with, so the header drops those two characters.
		String line = "--" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + line.substring(2));
		StringBuilder head = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Each field becomes one part: the boundary line, Content-Disposition with the field's
			// name, a blank line, the value and a CRLF.
			head.append(line + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n");
		}
		head.append(line + "\r\nContent-Disposition: form-data; name=\"" + file.paramName + "\"; filename=\"" + file.fileName
				+ "\"\r\nContent-Type: " + (file.contentType == null ? "application/octet-stream" : file.contentType) + "\r\n\r\n");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(head.toString().getBytes("UTF-8"));
			// The whole file is read into memory before it is written.
			out.write(Files.readAllBytes(file.file.toPath()));
			// The closing delimiter is the boundary followed by "--".
			out.write(("\r\n" + line + "--\r\n").getBytes("UTF-8"));
		}
		// getResponseCode completes the request; 4xx and 5xx codes throw, and any other code
		// returns normally.
		if (conn.getResponseCode() >= 400) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
	}
}
