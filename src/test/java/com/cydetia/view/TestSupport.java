package com.cydetia.view;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.content.Context;
import android.os.Looper;

import com.cydetia.stub.AppServer;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the tests: the replacement server, a signed-in session, waiting for answers. */
public class TestSupport {

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the replacement server on this data and points the app at it. */
	public static AppServer server(String json) throws Exception {
		AppServer server = new AppServer(JsonParser.parseString(json).getAsJsonObject());
		app().getSharedPreferences("app_data", Context.MODE_PRIVATE).edit().putString("server_url", server.url()).commit();
		return server;
	}

	/** Stores a signed-in session, as the login screen would. */
	public static void signIn(String token, String personID, String communityID) {
		DJCacheUtil.keep("token", token);
		DJCacheUtil.keepPersonID(app(), personID);
		DJCacheUtil.keepCommunityID(communityID);
	}

	/** Runs the main looper until the condition holds, failing after ten seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}
}
