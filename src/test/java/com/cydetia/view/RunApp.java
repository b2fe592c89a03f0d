/*
 * Launches MainActivity under Robolectric with native graphics and waits for the tab bar to fill.
 * It prints each tab's title and the fragment found under the current tab's tag. It then draws the
 * decor view into a bitmap and writes it as PNG.
 */
package com.cydetia.view;

import java.io.File;
import java.io.FileOutputStream;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.cydetia.stub.AppServer;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.zhijxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * README's run (not part of `mvn test`): the app on the sample data in stubs/server/data, signed in
 * as p1 of community 10001; prints the tabs and the page shown and saves target/run.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		// server() also stores the stub's URL in the app_data preferences, so the app's calls go
		// to it.
		AppServer server = TestSupport.server(AppServer.start(new File("stubs/server/data")));
		TestSupport.signIn("token-p1", "p1", "10001");
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		TabWidget tabs = activity.findViewById(android.R.id.tabs);
		// Tabs may not exist right after setup, so the main looper is run until at least one
		// appears; this fails after ten seconds.
		TestSupport.waitFor(() -> tabs.getTabCount() > 0);
		for (int i = 0; i < tabs.getTabCount(); i++) {
			System.out.println("tab " + i + ": " + ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.title)).getText());
		}
		String tag = ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabTag();
		// FragmentTabHost adds each page under its tab's tag, so the tag finds the page shown;
		// null means the tab has no page.
		Fragment page = activity.getSupportFragmentManager().findFragmentByTag(tag);
		System.out.println("page shown: " + (page == null ? "none" : page.getClass().getSimpleName()) + " (tab " + tag + ")");
		Thread.sleep(1000); // lets the page's first calls answer
		// A condition that is always true runs the main looper exactly once, delivering answers
		// that arrived during the sleep before the shot is taken.
		TestSupport.waitFor(() -> true);
		View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// The view is drawn at its laid-out size.
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/run.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/run.png");
		server.stop();
	}
}
