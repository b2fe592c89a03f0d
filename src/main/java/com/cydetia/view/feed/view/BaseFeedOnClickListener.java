package com.cydetia.view.feed.view;

import java.util.Collections;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.provider.httpClient.HttpClientFactory;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.zhijxy.R;

/** What opening a feed does besides showing it. */
public class BaseFeedOnClickListener {

	/** Marks the feed read on the server, in the background. */
	public static void readFeed(MFeed feed, Context ctx) {
		// URL and ID are read on the caller's thread, so the worker needs only two strings.
		final String url = UrlUtil.getRequestUrl(ctx, R.string.url_feed_read);
		final String feedID = feed.getFeedID();
		new Thread(() -> {
			try {
				HttpClientFactory.post(url, Collections.singletonMap("feedID", feedID));
			} catch (AppException e) {
				// A failed mark is only logged; the caller is never told.
				Logger.E("readFeed", e);
			}
		}).start();
	}
}
