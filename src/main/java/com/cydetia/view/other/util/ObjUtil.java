/*
 * Builds a LocalTopicPreset from a server MTopicPreset, taking its tag ID, tag name and content in
 * that order.
 */
package com.cydetia.view.other.util;

import com.cydetia.mobile.esn.model.topic.MTopicPreset;
import com.cydetia.view.feed.model.LocalTopicPreset;

/** Conversions between server and local models. */
public class ObjUtil {

	public static LocalTopicPreset convertMTopicPresetToLocal(MTopicPreset preset) {
		return new LocalTopicPreset(preset.getTagID(), preset.getTagName(), preset.getContent());
	}
}
