package com.cydetia.view.other.component.webview.util;

import android.webkit.WebChromeClient;

/** The app's chrome client: the platform's behaviour, a base for pages that add to it. */
public class DefaultWebChromeClient extends WebChromeClient {
}
