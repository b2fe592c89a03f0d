package com.cydetia.view.other.component.webview.model.js;

/** The page's request for the portal feeds of a tag. */
public class JSPortalFeedParam extends JSListParam {

	private String tagID;
	private String tagName;

	public String getTagID() {
		return tagID;
	}

	public String getTagName() {
		return tagName;
	}
}
