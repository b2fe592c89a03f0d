package com.seeyon.esn.entity.mainpage;

import java.util.List;

/** The community's personal-space definition: its rows, top to bottom. */
public class MobileMainPage {

	private List<MobileMainPageRow> portalRowList;

	/**
	 * null when never set.
	 */
	public List<MobileMainPageRow> getPortalRowList() {
		return portalRowList;
	}
}
