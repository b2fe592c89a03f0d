package com.cydetia.view.other.component.webview.model.js;

/** The page's request for portal topics (no fields read). */
public class JSPortalTopicParam {
}
