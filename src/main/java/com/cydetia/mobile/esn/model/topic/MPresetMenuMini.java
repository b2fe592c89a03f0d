package com.cydetia.mobile.esn.model.topic;

import java.io.Serializable;

/** A community menu: its ID, code, content (URL, phone number…), icon name, name and button style. */
public class MPresetMenuMini implements Serializable {

	/**
	 * Filled from JSON.
	 */
	private String mID;
	private String code;
	private String content;
	private String icon;
	private String mName;
	/**
	 * Its type must stay Serializable, or serializing the menu fails.
	 */
	private MBottomButtonStyle buttonStyle;

	public String getmID() {
		return mID;
	}

	/**
	 * The setters let the app change the ID and style after parsing.
	 */
	public void setmID(String mID) {
		this.mID = mID;
	}

	public String getCode() {
		return code;
	}

	public String getContent() {
		return content;
	}

	public String getIcon() {
		return icon;
	}

	public String getmName() {
		return mName;
	}

	public MBottomButtonStyle getButtonStyle() {
		return buttonStyle;
	}

	public void setButtonStyle(MBottomButtonStyle buttonStyle) {
		this.buttonStyle = buttonStyle;
	}
}
