package com.cydetia.mobile.esn.im.model;

/** The user's IM token and the app key it was issued for. */
public class MIMTokenInfo {

	/**
	 * Filled from JSON; there are no setters.
	 */
	private String imToken;
	private String imAppKey;

	public String getImToken() {
		return imToken;
	}

	public String getImAppKey() {
		return imAppKey;
	}
}
