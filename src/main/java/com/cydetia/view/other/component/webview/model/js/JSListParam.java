package com.cydetia.view.other.component.webview.model.js;

/** What the page's list calls share: cache or network, how many, the callback, and the answer. */
public class JSListParam {

	private boolean cache;
	private Integer count;
	private String callbackId;
	private Object data;

	public boolean isCache() {
		return cache;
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
