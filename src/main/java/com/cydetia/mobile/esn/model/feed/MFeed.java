package com.cydetia.mobile.esn.model.feed;

import java.io.Serializable;

/** A feed as the page lists it. */
public class MFeed implements Serializable {

	/**
	 * Serializable so it can travel in a Bundle.
	 */
	private String feedID;
	private String personName;
	private String content;
	private Long time;

	public String getFeedID() {
		return feedID;
	}
}
