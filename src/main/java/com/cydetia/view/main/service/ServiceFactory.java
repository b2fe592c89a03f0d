package com.cydetia.view.main.service;

import android.content.Context;

import com.cydetia.view.app.service.TopicService;

/**
 * Hands out the app's services.
 */
public class ServiceFactory {

	public static TopicService getTopicService(Context ctx) {
		return new TopicService(ctx);
	}
}
