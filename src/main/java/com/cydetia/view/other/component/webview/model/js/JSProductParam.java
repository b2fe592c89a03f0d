package com.cydetia.view.other.component.webview.model.js;

/** A product the page shows. */
public class JSProductParam {

	/**
	 * Filled from the page's JSON. A key the page leaves out stays null.
	 */
	private String productID;

	public String getProductID() {
		return productID;
	}
}
