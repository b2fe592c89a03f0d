/*
 * Checks how the IM connection helper gets, caches, refreshes and drops the RongIM token of the
 * signed-in person, against a stub server. Each test seeds the server, signs in as person p1,
 * calls the helper and waits on the RongIM client's connection status, then checks the kept token
 * and the requests the server received.
 */
package com.cydetia.view.im.util;

import static com.cydetia.view.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.cydetia.stub.AppServer;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.cache.DJCacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

@RunWith(RobolectricTestRunner.class)
public class ConnectRongUtilsTest {

	/**
	 * Server data whose token for p1 is built from the app key: data("k") issues k/p1/1. The tests
	 * get a refused token by using a key part that differs from the server's app key.
	 */
	private static String data(String appKey) {
		return "{im: {appKey: '" + appKey + "', tokens: {p1: '" + appKey + "/p1/1'}}}";
	}

	private static ConnectionStatus status() {
		return RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus();
	}

	@Test
	public void asksTokenOnceThenConnectsWithTheCachedOne() throws Exception {
		AppServer server = server(data("cydetia-im"));
		signIn("t1", "p1", "c1");
		ConnectRongUtils.getTheIMToken(app());
		waitFor(() -> status() == ConnectionStatus.CONNECTED);
		assertEquals("cydetia-im/p1/1", DJCacheUtil.read("p1_Rongtoken"));
		assertEquals("p1", server.received("im/token").get(0).get("personID"));
		// After logout the second call must connect with the token kept under p1_Rongtoken, so the
		// server still counts one token request.
		RongIM.getInstance().logout();
		ConnectRongUtils.getTheIMToken(app());
		waitFor(() -> status() == ConnectionStatus.CONNECTED);
		assertEquals(1, server.received("im/token").size());
	}

	@Test
	public void refusedTokenIsDroppedAndRefreshedOnce() throws Exception {
		AppServer server = server(data("cydetia-im"));
		signIn("t1", "p1", "c1");
		// A token kept under another key is refused; the helper drops it, asks the refresh
		// endpoint once and keeps the new token ending in /2.
		DJCacheUtil.keep("p1_Rongtoken", "other-key/p1/1");
		ConnectRongUtils.getTheIMToken(app());
		waitFor(() -> status() == ConnectionStatus.CONNECTED);
		assertEquals("cydetia-im/p1/2", DJCacheUtil.read("p1_Rongtoken"));
		assertEquals(1, server.received("im/token/refresh").size());
	}

	@Test
	public void secondRefusalStops() throws Exception {
		// Here the server's own tokens carry other-key, and after its one refresh the helper must
		// stop, leaving no token kept and the IM disconnected.
		AppServer server = server(data("other-key"));
		signIn("t1", "p1", "c1");
		ConnectRongUtils.getTheIMToken(app());
		waitFor(() -> server.received("im/token/refresh").size() == 1);
		// Waits half a second more, so that a second refresh request, if one were sent, would be
		// counted.
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(1, server.received("im/token/refresh").size());
		assertNull(DJCacheUtil.read("p1_Rongtoken"));
		assertEquals(ConnectionStatus.DISCONNECTED, status());
	}

	@Test
	public void signedInElsewhereLogsOutToLoginAndStopsTheIM() throws Exception {
		server(data("cydetia-im"));
		signIn("t1", "p1", "c1");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> status() == ConnectionStatus.CONNECTED);
		// A sign-in elsewhere must clear the stored token, send MainActivity on to LoginActivity
		// and disconnect the IM; the IM package name must be the one recorded as killed in the
		// background.
		RongIM.signInElsewhere("cydetia-im/p1/2");
		waitFor(() -> DJCacheUtil.readToken() == null);
		assertEquals(LoginActivity.class, shadowOf(shadowOf(main).getNextStartedActivity()).getIntentClass());
		assertEquals(ConnectionStatus.DISCONNECTED, status());
		ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
		assertEquals(NormalUtils.RONG_PACKAGENAME, shadowOf(am).getBackgroundPackage());
	}
}
