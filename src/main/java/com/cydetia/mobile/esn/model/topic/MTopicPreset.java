package com.cydetia.mobile.esn.model.topic;

import java.io.Serializable;

/** A menu's topic: the tag a new feed is posted under and its starting text. */
public class MTopicPreset implements Serializable {

	/**
	 * Serializable because PresetMenu holds it.
	 */
	private String tagID;
	private String tagName;
	private String content;

	public String getTagID() {
		return tagID;
	}

	public String getTagName() {
		return tagName;
	}

	public String getContent() {
		return content;
	}
}
