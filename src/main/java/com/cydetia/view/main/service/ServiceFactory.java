package com.cydetia.view.main.service;

import android.content.Context;

import com.cydetia.view.app.service.PortalService;
import com.cydetia.view.app.service.TopicService;
import com.cydetia.view.contact.service.CommunityService;
import com.cydetia.view.feed.service.FeedService;
import com.cydetia.view.im.service.MIMInfoService;
import com.cydetia.view.other.component.push.service.PushService;

/**
 * Hands out the app's services.
 */
public class ServiceFactory {

	public static TopicService getTopicService(Context ctx) {
		return new TopicService(ctx);
	}

	public static PortalService getPortalService(Context ctx) {
		return new PortalService(ctx);
	}

	public static FeedService getFeedService(Context ctx) {
		return new FeedService(ctx);
	}

	public static CommunityService getCommunityService(Context ctx) {
		return new CommunityService(ctx);
	}

	public static MIMInfoService getMIMInfoService(Context ctx) {
		return new MIMInfoService(ctx);
	}

	public static PushService getThePushService(Context ctx) {
		return new PushService(ctx);
	}
}
