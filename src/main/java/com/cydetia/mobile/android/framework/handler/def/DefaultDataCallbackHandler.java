/*
 * A callback whose error step either sends the error's message to the given Handler as a message
 * with what 0, or logs the exception under the runtime class's simple name when no Handler was
 * given.
 */
package com.cydetia.mobile.android.framework.handler.def;

import android.os.Handler;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.tools.log.Logger;

/**
 * Shows an error's message through the given handler, or logs it when there is none.
 */
public class DefaultDataCallbackHandler<Params, Progress, Result> extends DataCallbackHandler<Params, Progress, Result> {

	private final Handler errorHandler;

	public DefaultDataCallbackHandler() {
		this(null);
	}

	public DefaultDataCallbackHandler(Handler errorHandler) {
		this.errorHandler = errorHandler;
	}

	@Override
	public void onError(AppException e) {
		if (errorHandler != null) {
			// The message's obj is the exception's message text, so the receiver gets a String,
			// which may be null.
			errorHandler.obtainMessage(0, e.getMessage()).sendToTarget();
		} else {
			Logger.E(getClass().getSimpleName(), e);
		}
	}
}
