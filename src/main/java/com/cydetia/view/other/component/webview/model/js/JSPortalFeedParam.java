package com.cydetia.view.other.component.webview.model.js;

/** The page's request for the portal feeds of a tag. */
public class JSPortalFeedParam extends JSListParam {
}
