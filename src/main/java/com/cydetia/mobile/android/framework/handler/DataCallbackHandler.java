package com.cydetia.mobile.android.framework.handler;

import com.cydetia.android.base.exception.AppException;

/**
 * Answer of a service call, on the main thread: onProgressUpdate, then onSuccess or onError, then
 * always onHandleFinal.
 */
public class DataCallbackHandler<Params, Progress, Result> {

	/**
	 * All callbacks are empty, so a subclass overrides only what it needs.
	 */
	public void onProgressUpdate(Progress... values) {
	}

	public void onSuccess(Result result) {
	}

	public void onError(AppException e) {
	}

	public void onHandleFinal() {
	}
}
