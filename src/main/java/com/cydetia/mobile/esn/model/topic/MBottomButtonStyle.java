/*
 * Read-only holder whose plain bgColor and iconColor describe the selected look and whose
 * normal-prefixed pair describes the unselected one. Being Serializable, it can be put into a
 * Bundle or Intent.
 */
package com.cydetia.mobile.esn.model.topic;

import java.io.Serializable;

/** Colours and icon of a bottom-bar button, selected and normal. */
public class MBottomButtonStyle implements Serializable {

	private String iconImage;
	private String bgColor;
	private String iconColor;
	private String normalBgColor;
	private String normalIconColor;

	public String getIconImage() {
		return iconImage;
	}

	public String getBgColor() {
		return bgColor;
	}

	public String getIconColor() {
		return iconColor;
	}

	public String getNormalBgColor() {
		return normalBgColor;
	}

	public String getNormalIconColor() {
		return normalIconColor;
	}
}
