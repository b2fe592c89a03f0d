package com.cydetia.view.other.component.webview.model;

import android.content.Context;

import com.cydetia.view.zhijxy.R;

/** The app's part of the WebView's user agent: its name and app code, which the pages read. */
public class WebViewUserAgent {

	private final String agent;

	public WebViewUserAgent(Context ctx) {
		// The leading space lets this be appended straight to the default agent.
		agent = " Cydetia/" + ctx.getString(R.string.app_code);
	}

	@Override
	public String toString() {
		return agent;
	}
}
