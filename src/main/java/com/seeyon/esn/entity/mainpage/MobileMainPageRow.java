package com.seeyon.esn.entity.mainpage;

import java.util.List;

/** A row of the personal space: a card style, the toolbar, an app list or a spacer. */
public class MobileMainPageRow {

	private String portalRowType;
	/**
	 * null when never set.
	 */
	private List<ApplyElement> applyElementList;

	public String getPortalRowType() {
		return portalRowType;
	}

	public List<ApplyElement> getApplyElementList() {
		return applyElementList;
	}
}
