package com.cydetia.mobile.android.framework.service;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MBasicTransInfo;
import com.cydetia.view.zhijxy.R;

/** The session with the server. */
public class SynchService extends BaseService {

	/**
	 * Package-private, so other code gets it through BaseServiceFactory.
	 */
	SynchService(Context context) {
		super(context);
	}

	/** Ends the session on the server. */
	public void basic(DataCallbackHandler<Void, Void, MBasicTransInfo> handler) {
		// Sends an empty form body.
		execute(handler, progress -> post(R.string.url_session_end, MBasicTransInfo.class));
	}
}
