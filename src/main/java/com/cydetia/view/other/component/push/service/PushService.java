package com.cydetia.view.other.component.push.service;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.view.zhijxy.R;

/** The push device registration on the server. */
public class PushService extends BaseService {

	public PushService(Context context) {
		super(context);
	}

	/** The server stops pushing to this push user ID. */
	public void removePushDevice(String userID, DataCallbackHandler<Void, Void, Void> handler) {
		execute(handler, progress -> {
			// The reply's content is not used, and the body returns null.
			post(R.string.url_push_remove, Object.class, "userID", userID);
			return null;
		});
	}
}
