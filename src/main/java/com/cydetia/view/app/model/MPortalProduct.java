package com.cydetia.view.app.model;

/** A product as the portal page lists it. */
public class MPortalProduct {

	/**
	 * Filled and written by Gson through its fields.
	 */
	private String productID;
	private String name;
	private String price;
	private String picID;
}
