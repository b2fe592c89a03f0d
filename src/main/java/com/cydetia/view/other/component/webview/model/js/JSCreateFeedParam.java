package com.cydetia.view.other.component.webview.model.js;

/** The menu whose topic the page starts a feed in. */
public class JSCreateFeedParam {

	/**
	 * Filled from the page's JSON. A key the page leaves out stays null.
	 */
	private String tagID;

	public String getTagID() {
		return tagID;
	}
}
