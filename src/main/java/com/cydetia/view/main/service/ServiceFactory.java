package com.cydetia.view.main.service;

import android.content.Context;

import com.cydetia.view.app.service.TopicService;
import com.cydetia.view.im.service.MIMInfoService;
import com.cydetia.view.other.component.push.service.PushService;

/**
 * Hands out the app's services.
 */
public class ServiceFactory {

	public static TopicService getTopicService(Context ctx) {
		return new TopicService(ctx);
	}

	public static MIMInfoService getMIMInfoService(Context ctx) {
		return new MIMInfoService(ctx);
	}

	public static PushService getThePushService(Context ctx) {
		return new PushService(ctx);
	}
}
