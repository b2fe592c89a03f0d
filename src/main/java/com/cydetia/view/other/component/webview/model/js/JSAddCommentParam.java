package com.cydetia.view.other.component.webview.model.js;

/** A feed the page comments on, and the callback told when the comment is sent. */
public class JSAddCommentParam {

	/**
	 * Filled from the page's JSON. A key the page leaves out stays null.
	 */
	private String feedID;
	private String callbackId;

	public String getFeedID() {
		return feedID;
	}

	public String getCallbackId() {
		return callbackId;
	}
}
