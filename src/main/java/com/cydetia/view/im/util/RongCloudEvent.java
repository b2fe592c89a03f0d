package com.cydetia.view.im.util;

import com.cydetia.view.other.context.GlobalApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

/** Listens to the IM connection: signed in elsewhere, the app is told through kickedBroadcast. */
public class RongCloudEvent {

	private static final RongCloudEvent INSTANCE = new RongCloudEvent();

	public static RongCloudEvent getInstance() {
		return INSTANCE;
	}

	/**
	 * Only KICKED_OFFLINE_BY_OTHER_CLIENT is acted on; every other status change is ignored. The
	 * broadcast goes out with the application context.
	 */
	public void setOtherListener() {
		RongIM.setConnectionStatusListener(status -> {
			if (status == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
				ConnectRongUtils.kickedBroadcast(GlobalApplication.getContext());
			}
		});
	}
}
