package com.cydetia.view.other.component.webview.model.js;

/** The page's request for a page of the feeds of a tag, older than maxTime when given. */
public class JSTabFeedParam extends JSListParam {

	/**
	 * This is a Long, so an absent key stays null and sets no time bound.
	 */
	private Long maxTime;

	public Long getMaxTime() {
		return maxTime;
	}
}
