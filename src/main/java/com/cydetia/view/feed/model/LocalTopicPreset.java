package com.cydetia.view.feed.model;

import java.io.Serializable;

/** The topic a new feed is written under, as the new-feed screen receives it. */
public class LocalTopicPreset implements Serializable {

	/**
	 * Final fields fix a preset once made; Serializable lets it travel as the topicPreset extra.
	 */
	public final String tagID;
	public final String tagName;
	public final String content;

	public LocalTopicPreset(String tagID, String tagName, String content) {
		this.tagID = tagID;
		this.tagName = tagName;
		this.content = content;
	}
}
