package com.cydetia.view.other.component.webview.model.js;

/** The page's request for a page of the community's products of a tag. */
public class JSPortalProductParam extends JSListParam {
}
