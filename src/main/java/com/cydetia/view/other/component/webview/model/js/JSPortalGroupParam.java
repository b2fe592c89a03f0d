package com.cydetia.view.other.component.webview.model.js;

/** The page's request for a page of the community's groups. */
public class JSPortalGroupParam extends JSListParam {
}
