/*
 * Looks up one feed in the portal's stored JSON. It reads every stored string for the community
 * under the "feed/" key, parses each as a list of MFeed, and scans the lists for a matching feed
 * ID.
 */
package com.cydetia.view.feed.service;

import java.lang.reflect.Type;
import java.util.List;

import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.other.db.PortalCacheDao;
import com.google.gson.reflect.TypeToken;

/** The feeds the portal stored. */
public class FeedService {

	private static final Type FEEDS = new TypeToken<List<MFeed>>() {}.getType();

	private final PortalCacheDao cache;

	public FeedService(Context context) {
		cache = new PortalCacheDao(context);
	}

	/** The stored feed, or null. */
	@SuppressWarnings("unchecked")
	public MFeed find(String feedID, String communityID) {
		for (String json : cache.read(communityID, "feed/")) {
			for (MFeed feed : (List<MFeed>) JSONUtil.parseJSON(json, FEEDS)) {
				// The first match is returned, so a duplicate in a later entry or list is never
				// reached.
				if (feedID.equals(feed.getFeedID())) {
					return feed;
				}
			}
		}
		return null;
	}
}
