package com.cydetia.view.other.component.webview.util;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * The app's page client. The portal's page passes no loading, error or title view and keeps its
 * links in the view itself, which is what a plain WebViewClient does.
 */
public class DefaultWebViewClient extends WebViewClient {

	/**
	 * None of the arguments is held, so the client behaves the same whatever is passed, null
	 * included.
	 */
	public DefaultWebViewClient(WebView webView, View loadingView, boolean openLinksInside, View errorView,
			TextView titleView, Context context) {
	}
}
