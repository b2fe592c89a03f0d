/*
 * Base for services that run a job on a shared cached thread pool and deliver its outcome to a
 * DataCallbackHandler on the main thread. A subclass calls execute with a Job, and inside it can
 * call get or post. These build a form map from key/value pairs, send it to the URL taken from a
 * string resource, and parse the JSON reply into the given type. Values the job publishes reach
 * onProgressUpdate as one-element arrays, and both success and failure end with onHandleFinal.
 */
package com.cydetia.mobile.android.framework.service;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.provider.httpClient.HttpClientFactory;
import com.cydetia.view.other.component.net.UrlUtil;

/**
 * Runs each service call off the main thread and answers on it through the DataCallbackHandler.
 */
public abstract class BaseService {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	protected final Context mContext;

	protected BaseService(Context context) {
		// Keeping the application context means a service does not hold on to the activity that
		// created it.
		mContext = context.getApplicationContext();
	}

	protected interface Progress<P> {
		void publish(P value);
	}

	protected interface Job<P, R> {
		R run(Progress<P> progress) throws Exception;
	}

	@SuppressWarnings("unchecked")
	protected <P, R> void execute(final DataCallbackHandler<?, P, R> handler, final Job<P, R> job) {
		EXECUTOR.execute(() -> {
			try {
				// Each progress value is posted as its own task, so updates arrive in order but
				// may trail the job.
				final R result = job.run(value -> MAIN.post(() -> handler.onProgressUpdate(one(value))));
				// onSuccess and onHandleFinal run in one posted task, so no other main-thread work
				// runs between them.
				MAIN.post(() -> {
					handler.onSuccess(result);
					handler.onHandleFinal();
				});
			} catch (Exception e) {
				// Failures that are not already AppException are wrapped; String.valueOf turns a
				// null message into "null".
				final AppException error = e instanceof AppException ? (AppException) e
						: new AppException(String.valueOf(e.getMessage()), e);
				MAIN.post(() -> {
					handler.onError(error);
					handler.onHandleFinal();
				});
			}
		});
	}

	/** The value in an array of its own class, as a handler's typed varargs expects. */
	@SuppressWarnings("unchecked")
	private static <P> P[] one(P value) {
		// The array is created with the value's runtime class, so the value must not be null.
		P[] values = (P[]) java.lang.reflect.Array.newInstance(value.getClass(), 1);
		values[0] = value;
		return values;
	}

	/** key, value, key, value… */
	protected static Map<String, String> params(Object... keyValues) {
		// LinkedHashMap keeps insertion order, so parameters are encoded in the order given.
		Map<String, String> map = new LinkedHashMap<String, String>();
		// Arguments are read two at a time; for example, ("a", 1, "b", null) gives {a="1",
		// b=null}, and encode later skips the null entry. An odd count throws on the last key.
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(String.valueOf(keyValues[i]), keyValues[i + 1] == null ? null : String.valueOf(keyValues[i + 1]));
		}
		return map;
	}

	/** GETs the path resource and parses the JSON answer. */
	@SuppressWarnings("unchecked")
	protected <T> T get(int pathRes, Type type, Object... keyValues) throws AppException {
		return (T) JSONUtil.parseJSON(HttpClientFactory.get(UrlUtil.getRequestUrl(mContext, pathRes), params(keyValues)), type);
	}

	/** POSTs to the path resource and parses the JSON answer. */
	@SuppressWarnings("unchecked")
	protected <T> T post(int pathRes, Type type, Object... keyValues) throws AppException {
		return (T) JSONUtil.parseJSON(HttpClientFactory.post(UrlUtil.getRequestUrl(mContext, pathRes), params(keyValues)), type);
	}
}
