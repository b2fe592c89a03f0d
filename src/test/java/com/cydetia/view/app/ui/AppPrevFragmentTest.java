package com.cydetia.view.app.ui;

import static com.cydetia.view.TestSupport.app;
import static com.cydetia.view.TestSupport.waitFor;
import static com.cydetia.view.app.Portal.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.cydetia.stub.AppServer;
import com.cydetia.view.app.Portal;
import com.cydetia.view.app.view.NotifyProgressView;
import com.cydetia.view.contact.ui.CommunityCategoryActivity;
import com.cydetia.view.contact.ui.MCommunityActivity;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.db.DBHelper;
import com.cydetia.view.zhijxy.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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

	private void loaded() throws InterruptedException {
		waitFor(() -> Portal.web(page).getLastLoadDataWithBaseURL() != null);
	}

	@Test
	public void homePageShowsAfterRetryWithCommunityAndTheme() throws Exception {
		AppServer s = Portal.start();
		JsonElement pages = s.data.remove("pages");
		DJCacheUtil.keep("communityLogo", "logo-0");
		String avatar = UrlUtil.getCommunityAvatarUrl("10001", "1");
		ImageLoader.getInstance().getMemoryCache().put(avatar, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		page = Portal.host(MainActivity.class, new AppPrevFragment());
		waitFor(() -> view(R.id.notifyErrorView).getVisibility() == View.VISIBLE);
		s.data.add("pages", pages);
		view(R.id.button_try_again).performClick();
		loaded();
		assertEquals("file://" + app().getFilesDir() + "/portal/10001/home/", Portal.web(page).getLastLoadDataWithBaseURL().baseUrl);
		assertTrue(Portal.web(page).getLastLoadDataWithBaseURL().data.contains("<title>Home"));
		assertEquals(100, ((NotifyProgressView) view(R.id.notifyProgressView)).getProgressView().getProgress());
		assertEquals(View.INVISIBLE, view(R.id.notifyErrorView).getVisibility());
		assertEquals(0xff2e7d32, ((ColorDrawable) view(R.id.topbarView).getBackground()).getColor());
		assertEquals(0xfff1f8e9, ((ColorDrawable) page.getActivity().findViewById(android.R.id.content).getBackground()).getColor());
		assertEquals("Green Valley", DJCacheUtil.read("communityName"));
		assertEquals("gv", DJCacheUtil.read("communityShortChain"));
		assertEquals("logo-1", DJCacheUtil.read("communityLogo"));
		assertEquals(1, app().getSharedPreferences("dj_cache", 0).getInt("ContactSetType_10001", -1));
		assertNull(ImageLoader.getInstance().getMemoryCache().get(avatar));
		assertEquals("p1", s.received("community/access").get(0).get("personID"));
	}

	private void confirm(int button, int status) throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowAlertDialog.reset();
		waitFor(() -> DJCacheUtil.readStatusInt(app()) == status);
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void statusChangesRefreshesAndReturns() throws Exception {
		AppServer s = Portal.start();
		DJCacheUtil.keepInt(app(), "CStatus_10001p1", 1);
		page = Portal.host(MainActivity.class, new AppPrevFragment());
		confirm(AlertDialog.BUTTON_POSITIVE, 0);
		page.onStartFragment();
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		loaded();
		page.onForceRefresh();
		waitFor(() -> "javascript:web.refreshData();".equals(Portal.web(page).getLastLoadedUrl()));
		assertTrue(page.lastRefreshTime != null);
		JsonObject home = s.data.getAsJsonObject("pages").getAsJsonObject("10001").getAsJsonObject("home");
		home.addProperty("version", "9");
		home.addProperty("html", "<title>V9");
		page.onForceRefresh();
		waitFor(() -> Portal.web(page).getLastLoadDataWithBaseURL().data.contains("V9"));
		s.data.getAsJsonObject("status").getAsJsonObject("10001").addProperty("p1", 1);
		page.onForceRefresh();
		confirm(AlertDialog.BUTTON_NEGATIVE, 1);
		DJCacheUtil.keepCommunityID("10002");
		page.onActivityResult(0, 528, null);
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
	}

	private Intent click(int id) {
		view(id).performClick();
		return next();
	}

	@Test
	public void topBarFollowsSessionAndExperienceState() throws Exception {
		Portal.start();
		page = Portal.host(MainActivity.class, new AppPrevFragment());
		assertEquals(SearchActivity.class.getName(), click(R.id.searchRL).getComponent().getClassName());
		assertEquals("com.cydetia.view.other.component.qrcode.ui.QrcodeScanActivity", click(R.id.scan).getComponent().getClassName());
		assertEquals(3, click(R.id.button_menu).getIntExtra("noLogin", 0));
		app().getSharedPreferences("dj_cache", 0).edit().putBoolean("hasCommunity", true).commit();
		assertEquals(MCommunityActivity.class.getName(), click(R.id.button_menu).getComponent().getClassName());
		DJCacheUtil.remove("token");
		assertNull(click(R.id.searchRL));
		assertEquals(2, click(R.id.button_menu).getIntExtra("noLogin", 0));
		Configuration.setMISEXP(app(), Configuration.ExpState.ExpStateTemplate);
		DJCacheUtil.keep("token", "tok");
		assertNull(click(R.id.scan));
		assertEquals(app().getString(R.string.prompt_nologin), ShadowToast.getTextOfLatestToast());
		assertEquals(17, click(R.id.button_menu).getIntExtra("type", 0));
		Configuration.setMISEXP(app(), Configuration.ExpState.ExpStateFormal);
		DJCacheUtil.keep("token", "tok");
		Intent list = click(R.id.button_menu);
		assertEquals(CommunityCategoryActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(16, list.getIntExtra("type", 0));
		assertEquals(MCommunityActivity.class.getName(), next().getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		assertEquals(Configuration.ExpState.ExpStateNo, Configuration.getMISEXP(app()));
	}

	@Test
	public void unreadBadgeAndHomeUnreadFollowBroadcasts() throws Exception {
		Portal.start();
		for (String[] row : new String[][] { { "n1", "10002", "0" }, { "n2", "20000", "0" }, { "n3", "10001", "0" } }) {
			ContentValues v = new ContentValues();
			v.put("notificationID", row[0]);
			v.put("personID", "p1");
			v.put("communityID", row[1]);
			v.put("isRead", Integer.valueOf(row[2]));
			DBHelper.getInstance(app()).getWritableDatabase().insert("notification", null, v);
		}
		page = Portal.host(MainActivity.class, new AppPrevFragment());
		app().sendBroadcast(new Intent("notification"));
		waitFor(() -> view(R.id.unread_message).getVisibility() == View.VISIBLE);
		DBHelper.getInstance(app()).getWritableDatabase().execSQL("UPDATE notification SET isRead = 1 WHERE communityID = ?", new Object[] { "10002" });
		app().sendBroadcast(new Intent("notification"));
		waitFor(() -> view(R.id.unread_message).getVisibility() == View.GONE);
		Portal.web(page).getWebViewClient().onPageFinished(page.appView, "file:///");
		waitFor(() -> String.valueOf(Portal.web(page).getLastLoadedUrl()).startsWith("javascript:web.writeNew('{"));
		assertTrue(Portal.web(page).getLastLoadedUrl().contains("\"feed\":2"));
	}
}
