package com.cydetia.mobile.android.framework.service;

import android.content.Context;

/** Hands out the framework's services. */
public class BaseServiceFactory {

	/**
	 * Makes a new service on each call.
	 */
	public static SynchService getSynchService(Context ctx) {
		return new SynchService(ctx);
	}
}
