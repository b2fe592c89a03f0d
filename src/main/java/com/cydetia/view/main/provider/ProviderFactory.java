/*
 * Each call builds a new preset-menu table accessor around the given context.
 */
package com.cydetia.view.main.provider;

import android.content.Context;

import com.cydetia.view.main.provider.impl.TopicReceiveProviderDB;

public class ProviderFactory {

	public static TopicReceiveProviderDB getTopicReceiveProviderDB(Context ctx) {
		return new TopicReceiveProviderDB(ctx);
	}
}
