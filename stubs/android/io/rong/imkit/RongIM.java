package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

/**
 * Stand-in for the RongCloud IM kit (not available here), with only the members the app calls.
 * A token is issued for an app key when it reads "appKey/userID/serial" (as the replacement
 * server issues them): connect accepts a token of the key the IM was started with and refuses
 * any other through onTokenIncorrect. Callbacks come later on the main thread, as the SDK's do.
 */
public class RongIM {

	private static RongIM instance;
	private static RongIMClient.ConnectionStatusListener listener;
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final String appKey;
	private final RongIMClient client = new RongIMClient();

	private RongIM(String appKey) {
		this.appKey = appKey;
	}

	/** Starts the IM for this app key. */
	public static void init(Context ctx, String appKey) {
		instance = new RongIM(appKey);
	}

	/** Null until the app starts the IM. */
	public static RongIM getInstance() {
		return instance;
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		final RongIM im = instance;
		final String[] parts = token == null ? new String[0] : token.split("/");
		MAIN.post(() -> {
			if (im == null) {
				callback.onError(RongIMClient.ErrorCode.IPC_DISCONNECT);
			} else if (parts.length != 3 || !parts[0].equals(im.appKey)) {
				callback.onTokenIncorrect();
			} else {
				im.client.setStatus(parts[1], ConnectionStatus.CONNECTED);
				callback.onSuccess(parts[1]);
				notifyStatus(ConnectionStatus.CONNECTED);
			}
		});
	}

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener l) {
		listener = l;
	}

	/**
	 * Stand-in only, the IM server's side: the token's user signs in on another device, so a
	 * client connected as that user is kicked off.
	 */
	public static void signInElsewhere(String token) {
		RongIM im = instance;
		if (im != null && im.client.getCurrentConnectionStatus() == ConnectionStatus.CONNECTED
				&& token.split("/")[1].equals(im.client.getUserId())) {
			im.client.setStatus(null, ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
			MAIN.post(() -> notifyStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT));
		}
	}

	private static void notifyStatus(ConnectionStatus status) {
		if (listener != null) {
			listener.onChanged(status);
		}
	}

	/** Whether sent messages carry the user's info; no messages pass through this stand-in. */
	public void setMessageAttachedUserInfo(boolean attach) {
	}

	public RongIMClient getRongIMClient() {
		return client;
	}

	public void logout() {
		client.setStatus(null, ConnectionStatus.DISCONNECTED);
	}
}
