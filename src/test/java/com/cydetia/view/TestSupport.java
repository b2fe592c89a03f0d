package com.cydetia.view;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
		return server(new AppServer(JsonParser.parseString(json).getAsJsonObject()));
	}

	/** Points the app at the server. */
	public static AppServer server(AppServer server) {
		// commit writes at once, so the URL is in place before the app reads it.
		app().getSharedPreferences("app_data", Context.MODE_PRIVATE).edit().putString("server_url", server.url()).commit();
		return server;
	}

	public static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** The next screen the activity started, null when none. */
	public static Intent started(Activity a) {
		// Each call takes one screen off, so two calls return two different screens.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Stores a signed-in session, as the login screen would. */
	public static void signIn(String token, String personID, String communityID) {
		DJCacheUtil.keep("token", token);
		DJCacheUtil.keepPersonID(app(), personID);
		DJCacheUtil.keepCommunityID(communityID);
	}

	/** Runs the main looper until the condition holds, failing after ten seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds with 20 ms sleeps make about ten seconds. The looper runs before each check,
		// so a condition that already holds passes after one idle.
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
