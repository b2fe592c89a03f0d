package com.cydetia.view.app.model;

import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;

/** A menu as the app keeps it: status 0 hides its entry. */
public class PresetMenu extends MPresetMenuMini {

	private Integer status;

	public Integer getStatus() {
		return status;
	}
}
