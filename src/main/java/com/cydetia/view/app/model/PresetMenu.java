package com.cydetia.view.app.model;

import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.mobile.esn.model.topic.MTopicPreset;

/** A menu as the app keeps it: status 0 hides its entry. */
public class PresetMenu extends MPresetMenuMini {

	/**
	 * Boxed, so a status the server leaves out stays null.
	 */
	private Integer status;
	private MTopicPreset topicPreset;

	public Integer getStatus() {
		return status;
	}

	public MTopicPreset getTopicPreset() {
		return topicPreset;
	}
}
