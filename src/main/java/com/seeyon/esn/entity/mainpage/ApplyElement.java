package com.seeyon.esn.entity.mainpage;

/** One entry of a personal-space row: an app, or (all empty) a spacer. */
public class ApplyElement {

	/**
	 * Getters return null for fields that were never set.
	 */
	private String show_title;
	private String ico;
	private String companyMenuID;
	private String uniqueCode;

	public String getShow_title() {
		return show_title;
	}

	public String getIco() {
		return ico;
	}

	public String getCompanyMenuID() {
		return companyMenuID;
	}

	public String getUniqueCode() {
		return uniqueCode;
	}
}
