package com.cydetia.view.other.component.webview.model.js;

/** A menu the page opens. */
public class JSTopicParam {

	/**
	 * Filled from the page's JSON. A key the page leaves out stays null.
	 */
	private String tagID;

	public String getTagID() {
		return tagID;
	}
}
