package com.cydetia.view.app.model;

/** A group as the portal page lists it. */
public class MPortalGroup {

	/**
	 * Filled and written by Gson through its fields.
	 */
	private String groupID;
	private String groupName;
	private Integer memberCount;
}
