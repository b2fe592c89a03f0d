/*
 * Holds the group ID and name that JSONUtil fills from a page's showGroup call.
 */
package com.cydetia.view.other.component.webview.model.js;

/** A group the page opens. */
public class JSGroupParam {

	private String groupID;
	private String groupName;

	public String getGroupID() {
		return groupID;
	}

	public String getGroupName() {
		return groupName;
	}
}
