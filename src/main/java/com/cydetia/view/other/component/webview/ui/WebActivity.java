package com.cydetia.view.other.component.webview.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Loads its web_url extra in a WebView under its title. */
public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		setContentView(web);
		setTitle(getIntent().getStringExtra("title"));
		// Loaded with default WebView settings, so JavaScript is off.
		web.loadUrl(getIntent().getStringExtra("web_url"));
	}
}
