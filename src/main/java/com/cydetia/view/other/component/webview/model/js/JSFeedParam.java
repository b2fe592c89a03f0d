package com.cydetia.view.other.component.webview.model.js;

/** A feed the page opens. */
public class JSFeedParam {

	/**
	 * Filled from the page's JSON. A key the page leaves out stays null.
	 */
	private String feedID;

	public String getFeedID() {
		return feedID;
	}
}
