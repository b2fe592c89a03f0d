package com.cydetia.view.other.component.webview.model.js;

/** The page's request for a page of the feeds of a tag, older than maxTime when given. */
public class JSTabFeedParam extends JSListParam {

	private String tagID;
	private String tagName;
	private Integer page;
	private Long maxTime;

	public String getTagID() {
		return tagID;
	}

	public String getTagName() {
		return tagName;
	}

	public Integer getPage() {
		return page;
	}

	public Long getMaxTime() {
		return maxTime;
	}
}
