package io.rong.imlib;

import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

/**
 * Stand-in for the RongCloud IM client (not available here): the connection's user and status,
 * which the RongIM stand-in sets, and the callback types the app implements.
 */
public class RongIMClient {

	private String userId;
	private ConnectionStatus status = ConnectionStatus.DISCONNECTED;

	public ConnectionStatus getCurrentConnectionStatus() {
		return status;
	}

	/** The connected user, null when not connected. */
	public String getUserId() {
		return userId;
	}

	/** Set by the RongIM stand-in. */
	public void setStatus(String userId, ConnectionStatus status) {
		this.userId = userId;
		this.status = status;
	}

	public enum ErrorCode {
		/** The IM was not started. */
		IPC_DISCONNECT
	}

	public abstract static class ConnectCallback {
		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);

		public abstract void onTokenIncorrect();
	}

	public interface ConnectionStatusListener {
		enum ConnectionStatus {
			CONNECTED, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
		}

		void onChanged(ConnectionStatus status);
	}
}
