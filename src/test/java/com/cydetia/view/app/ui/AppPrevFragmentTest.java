package com.cydetia.view.app.ui;

import static com.cydetia.view.TestSupport.app;
import static com.cydetia.view.TestSupport.waitFor;
import static com.cydetia.view.app.Portal.next;
import static com.cydetia.view.app.Portal.web;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.cydetia.stub.AppServer;
import com.cydetia.view.app.Portal;
import com.cydetia.view.app.view.NotifyProgressView;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.db.DBHelper;
import com.cydetia.view.zhijxy.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppPrevFragmentTest {

	private AppPrevFragment page;

	private View view(int id) {
		return page.getView().findViewById(id);
	}

	private static String name(Intent i) {
		// Cuts the package. ".main.ui.MainActivity" gives "MainActivity".
		return i.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	private Intent click(int id) {
		view(id).performClick();
		return next();
	}

	@Test
	public void homePageShowsAfterRetryWithCommunityThemeAndUnread() throws Exception {
		AppServer s = Portal.start();
		// Without pages the first load fails and shows the error view. They are put back before
		// the retry.
		JsonElement pages = s.data.remove("pages");
		// logo-0 is stored so the assertion below can see it replaced by logo-1.
		DJCacheUtil.keep("communityLogo", "logo-0");
		MemoryCache images = ImageLoader.getInstance().getMemoryCache();
		String avatar = UrlUtil.getCommunityAvatarUrl("10001", "1");
		// A cached avatar that the page load must drop, as assertNull checks below.
		images.put(avatar, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// Unread rows in three communities. Only 10002 should make the badge show.
		DBHelper.getInstance(app()).getWritableDatabase().execSQL("INSERT INTO notification VALUES "
				+ "('p1','10002',0), ('p1','20000',0), ('p1','10001',0)");
		page = Portal.host(MainActivity.class, new AppPrevFragment());
		waitFor(() -> view(R.id.notifyErrorView).getVisibility() == View.VISIBLE);
		s.data.add("pages", pages);
		view(R.id.button_try_again).performClick();
		waitFor(() -> web(page).getLastLoadDataWithBaseURL() != null);
		// Pages are loaded with their stored folder as base URL, so relative links resolve there.
		assertEquals("file://" + app().getFilesDir() + "/portal/10001/home/", web(page).getLastLoadDataWithBaseURL().baseUrl);
		assertTrue(web(page).getLastLoadDataWithBaseURL().data.contains("<title>Home"));
		assertEquals(100, ((NotifyProgressView) view(R.id.notifyProgressView)).getProgressView().getProgress());
		assertEquals(0xff2e7d32, ((ColorDrawable) view(R.id.topbarView).getBackground()).getColor());
		assertEquals(0xfff1f8e9, ((ColorDrawable) page.getActivity().findViewById(android.R.id.content).getBackground()).getColor());
		assertEquals("Green Valley gv logo-1", DJCacheUtil.read("communityName") + " " + DJCacheUtil.read("communityShortChain")
				+ " " + DJCacheUtil.read("communityLogo"));
		// ContactSetType is stored per community under a key that ends in the community id.
		assertEquals(1, app().getSharedPreferences("dj_cache", 0).getInt("ContactSetType_10001", -1));
		assertNull(images.get(avatar));
		assertEquals("p1", s.received("community/access").get(0).get("personID"));
		// the badge counts other communities but 20000
		app().sendBroadcast(new Intent("notification"));
		waitFor(() -> view(R.id.unread_message).getVisibility() == View.VISIBLE);
		// Once 10002 is read, only 10001 and 20000 stay unread, and neither counts.
		DBHelper.getInstance(app()).getWritableDatabase().execSQL("UPDATE notification SET isRead = 1 WHERE communityID = '10002'");
		app().sendBroadcast(new Intent("notification"));
		waitFor(() -> view(R.id.unread_message).getVisibility() == View.GONE);
		// A finished page load must make the page pass the counts to web.writeNew.
		web(page).getWebViewClient().onPageFinished(page.appView, "file:///");
		waitFor(() -> String.valueOf(web(page).getLastLoadedUrl()).matches("javascript:web.writeNew\\('\\{.*\"feed\":2.*"));
	}

	/**
	 * button is -1 (DialogInterface.BUTTON_POSITIVE) or -2 (BUTTON_NEGATIVE). status is the state
	 * expected after the click.
	 */
	private void confirm(int button, int status) throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Cleared so the next confirm waits for a new dialog.
		ShadowAlertDialog.reset();
		waitFor(() -> DJCacheUtil.readStatusInt(app()) == status);
		assertEquals("MainActivity", name(next()));
	}

	@Test
	public void statusChangesRefreshesAndReturns() throws Exception {
		AppServer s = Portal.start();
		JsonObject status = s.data.getAsJsonObject("status").getAsJsonObject("10001");
		// The first host stores status 1. The second, after the change to 0, must ask.
		status.addProperty("p1", 1);
		Portal.host(MainActivity.class, new AppPrevFragment());
		waitFor(() -> DJCacheUtil.readStatusInt(app()) == 1);
		status.addProperty("p1", 0);
		page = Portal.host(MainActivity.class, new AppPrevFragment());
		confirm(-1, 0);
		// Starting the fragment must return to MainActivity and refresh the page data.
		page.onStartFragment();
		assertEquals("MainActivity", name(next()));
		waitFor(() -> "javascript:web.refreshData();".equals(web(page).getLastLoadedUrl()));
		assertTrue(page.lastRefreshTime != null);
		JsonObject home = s.data.getAsJsonObject("pages").getAsJsonObject("10001").getAsJsonObject("home");
		// A higher version with new html, which a forced refresh must load.
		home.addProperty("version", "9");
		home.addProperty("html", "V9");
		page.onForceRefresh();
		waitFor(() -> web(page).getLastLoadDataWithBaseURL() != null && web(page).getLastLoadDataWithBaseURL().data.equals("V9"));
		status.addProperty("p1", 1);
		page.onForceRefresh();
		confirm(-2, 1);
		DJCacheUtil.keepCommunityID("10002");
		// This result, after the community changed to 10002, must go back to MainActivity.
		page.onActivityResult(0, 528, null);
		assertEquals("MainActivity", name(next()));
	}

	@Test
	public void topBarFollowsSessionAndExperienceState() throws Exception {
		JsonObject status = Portal.start().data.getAsJsonObject("status").getAsJsonObject("10001");
		// No status for p1, so the top bar acts as for a member without a community.
		status.remove("p1");
		page = Portal.host(MainActivity.class, new AppPrevFragment());
		waitFor(() -> web(page).getLastLoadDataWithBaseURL() != null);
		assertEquals("SearchActivity", name(click(R.id.searchRL)));
		assertEquals("QrcodeScanActivity", name(click(R.id.scan)));
		assertEquals(3, click(R.id.button_menu).getIntExtra("noLogin", 0));
		status.addProperty("p1", 0);
		page.onForceRefresh();
		waitFor(() -> DJCacheUtil.readBoolean(app(), "hasCommunity", false));
		assertEquals("MCommunityActivity", name(click(R.id.button_menu)));
		// Without a token, search opens nothing.
		DJCacheUtil.remove("token");
		assertNull(click(R.id.searchRL));
		assertEquals(2, click(R.id.button_menu).getIntExtra("noLogin", 0));
		Configuration.setMISEXP(app(), Configuration.ExpState.ExpStateTemplate);
		DJCacheUtil.keep("token", "tok");
		// In template experience, scanning only shows the no-login prompt.
		assertNull(click(R.id.scan));
		assertEquals(app().getString(R.string.prompt_nologin), ShadowToast.getTextOfLatestToast());
		assertEquals(17, click(R.id.button_menu).getIntExtra("type", 0));
		Configuration.setMISEXP(app(), Configuration.ExpState.ExpStateFormal);
		DJCacheUtil.keep("token", "tok");
		assertEquals(16, click(R.id.button_menu).getIntExtra("type", 0));
		// The last click started two screens, in this order.
		assertEquals("MCommunityActivity MainActivity", name(next()) + " " + name(next()));
		// After that click the experience state is back to ExpStateNo.
		assertEquals(Configuration.ExpState.ExpStateNo, Configuration.getMISEXP(app()));
	}
}
