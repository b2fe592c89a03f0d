package com.cydetia.view.app;

import static org.robolectric.Shadows.shadowOf;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.cydetia.stub.AppServer;
import com.cydetia.view.TestSupport;
import com.cydetia.view.zhijxy.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** Shared steps of the portal tests: the sample data's server, a member's session, a hosted page. */
public class Portal {

	public static AppServer start() throws Exception {
		// Data is read from the file on each start, so a test may change s.data freely.
		AppServer s = TestSupport.server(new String(Files.readAllBytes(Paths.get("stubs/server/data/portal.json")), StandardCharsets.UTF_8));
		TestSupport.signIn("tok", "p1", "10001");
		return s;
	}

	/** The page added to a new activity of that type, as the app adds its pages. */
	public static <F extends Fragment> F host(Class<? extends FragmentActivity> type, F page) {
		FragmentActivity a = Robolectric.buildActivity(type).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		// Makes the page's view exist when host returns.
		a.getSupportFragmentManager().executePendingTransactions();
		return page;
	}

	public static ShadowWebView web(Fragment page) {
		return shadowOf((WebView) page.getView().findViewById(R.id.appView));
	}

	public static Intent next() {
		// Screens started through the application context are recorded here, not on an activity's
		// shadow.
		return shadowOf((android.app.Application) TestSupport.app()).getNextStartedActivity();
	}
}
