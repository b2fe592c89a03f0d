package com.cydetia.view.other.component.webview.model.js;

/** A picture the page shows: type 1 person, 2 group, 3 community avatar, else a picture. */
public class JSPicDownloadParam {

	private String picID;
	/**
	 * Compared as text. "1", "2" and "3" pick the avatars, and any other value a picture.
	 */
	private String type;
	private String size;
	private String callbackId;

	public String getPicID() {
		return picID;
	}

	public String getType() {
		return type;
	}

	public String getSize() {
		return size;
	}

	public String getCallbackId() {
		return callbackId;
	}
}
