package com.cydetia.view.other.component.webview.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * The app's page client: an optional loading view shown while a page loads, links opened in the
 * view itself or in the browser, an optional error view for failed loads and an optional title view
 * given the page's title.
 */
public class DefaultWebViewClient extends WebViewClient {

	private final View loadingView;
	private final boolean openLinksInside;
	private final View errorView;
	private final TextView titleView;
	private final Context context;

	public DefaultWebViewClient(WebView webView, View loadingView, boolean openLinksInside, View errorView,
			TextView titleView, Context context) {
		this.loadingView = loadingView;
		this.openLinksInside = openLinksInside;
		this.errorView = errorView;
		this.titleView = titleView;
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		if (openLinksInside) {
			return false;
		}
		context.startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		if (titleView != null && view.getTitle() != null) {
			titleView.setText(view.getTitle());
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		if (errorView != null && request.isForMainFrame()) {
			errorView.setVisibility(View.VISIBLE);
		}
		super.onReceivedError(view, request, error);
	}
}
