package com.cydetia.view.app.model;

/** A feed as the portal page lists it under a tag. */
public class PortalFeed {

	/**
	 * Filled and written by Gson through its fields.
	 */
	private String feedID;
	private String title;
	private String picID;
	private Long time;
}
