package com.cydetia.view.other.component.webview.model.js;

/**
 * What the page's list calls share: cache or network, the page, the tag, how many, the callback,
 * and the answer.
 */
public class JSListParam {

	/**
	 * cache is false when absent. page and count are Integer, so an absent key stays null, not 0.
	 */
	private boolean cache;
	private Integer page;
	private String tagID;
	private String tagName;
	private Integer count;
	private String callbackId;
	private Object data;

	public boolean isCache() {
		return cache;
	}

	public Integer getPage() {
		return page;
	}

	public String getTagID() {
		return tagID;
	}

	public String getTagName() {
		return tagName;
	}

	public Integer getCount() {
		return count;
	}

	public String getCallbackId() {
		return callbackId;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
