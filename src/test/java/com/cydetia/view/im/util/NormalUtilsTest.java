/*
 * Checks the logout, menu-entry, portal-background and topic-icon helpers against a stub server
 * that holds one push device, bd-1, for person p1. setUp signs in p1 in community c1 and keeps a
 * community name. The logout helper runs the real logout, waits for its session-end request,
 * checks the state each logout here must clear and returns the screen it started. enter parses a
 * menu from JSON and returns the screen it started, or null when the helper only shows a toast.
 */
package com.cydetia.view.im.util;

import static com.cydetia.view.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.baidu.android.pushservice.PushManager;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.stub.AppServer;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.ui.SigninActivity;
import com.cydetia.view.contact.ui.CommunityCategoryActivity;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.me.ui.MyFeedActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.zhijxy.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

@RunWith(RobolectricTestRunner.class)
public class NormalUtilsTest {

	private AppServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = server("{im: {appKey: 'cydetia-im', tokens: {}}, pushDevices: [{userID: 'bd-1', personID: 'p1'}]}");
		signIn("t1", "p1", "c1");
		DJCacheUtil.keep("communityName", "Hill");
		// A plain activity is enough as the context that starts the next screen, and its shadow
		// records the started intent.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Editor on the app_data preferences that hold the enter type and saved login the logout tests
	 * set up; callers must commit.
	 */
	private static SharedPreferences.Editor appData() {
		return app().getSharedPreferences("app_data", Context.MODE_PRIVATE).edit();
	}

	private Intent logout(boolean reLogin) throws Exception {
		NormalUtils.doLogout(activity, (GlobalApplication) app(), reLogin);
		// The wait is for exactly one session/end request, which is why the third test clears
		// server.received before its second logout.
		waitFor(() -> server.received("session/end").size() == 1);
		assertNull(ConfigManager.bottoms);
		assertNull(DJCacheUtil.readToken());
		assertFalse(PushManager.isPushEnabled(app()));
		return shadowOf(activity).getNextStartedActivity();
	}

	private Intent enter(String menuJson) {
		NormalUtils.doEnterActivity(activity, (PresetMenu) JSONUtil.parseJSON(menuJson, PresetMenu.class));
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void logoutAsGuestDropsPushDeviceAndDisconnectsIM() throws Exception {
		// Enter type 1 with enterCommunityID c9 sends the user back to MainActivity as guest in
		// c9.
		appData().putInt("mobile.enter.type", 1).putString("enterCommunityID", "c9").commit();
		// The push user ID kept here matches the server's device, so logout removes it from the
		// pushDevices list.
		app().getSharedPreferences("push_cache", Context.MODE_PRIVATE).edit().putString("BDUserID", "bd-1").commit();
		ConfigManager.bottoms = new ArrayList<>();
		// Connecting first gives the logout a live IM session to end.
		ConnectRongUtils.getTheIMToken(app());
		waitFor(() -> RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED);
		Intent next = logout(false);
		assertEquals(MainActivity.class, shadowOf(next).getIntentClass());
		assertEquals("c9", DJCacheUtil.readCommunityID());
		assertEquals("guest", DJCacheUtil.readPersonID());
		waitFor(() -> server.data.getAsJsonArray("pushDevices").size() == 0);
		assertEquals(ConnectionStatus.DISCONNECTED, RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus());
	}

	@Test
	public void logoutToCommunityPickerWithoutPushUser() throws Exception {
		// Enter type 2 goes to the community picker with noLogin set to 1; with no push user ID
		// kept, no device-removal request is sent.
		appData().putInt("mobile.enter.type", 2).commit();
		Intent next = logout(false);
		assertEquals(CommunityCategoryActivity.class, shadowOf(next).getIntentClass());
		assertEquals(1, next.getIntExtra("noLogin", 0));
		assertTrue(server.received("push/device/remove").isEmpty());
	}

	@Test
	public void logoutToLoginPrefillsPasswordOutsideExperienceMode() throws Exception {
		// With reLogin true the login screen is prefilled with the kept community name, user name
		// and password.
		appData().putString("Username", "ann").putString("Password", "pw").commit();
		Intent next = logout(true);
		assertEquals(LoginActivity.class, shadowOf(next).getIntentClass());
		assertEquals("Hill", next.getStringExtra("communityName"));
		assertEquals("ann", next.getStringExtra("Username"));
		assertEquals("pw", next.getStringExtra("Password"));

		// In formal experience mode the password is no longer passed on, though the user name
		// still is; signing in again gives the second logout a token to clear.
		Configuration.setMISEXP(app(), Configuration.ExpState.ExpStateFormal);
		signIn("t2", "p1", "c1");
		server.received.clear();
		next = logout(true);
		assertEquals("ann", next.getStringExtra("Username"));
		assertFalse(next.hasExtra("Password"));
	}

	@Test
	public void enterOpensEachCodesScreen() {
		// Each menu code picks a screen: Portal opens the web screen with category 10 and the
		// content as URL, phone dials its content, and the sign-on checkout opens SigninActivity
		// with the menu itself.
		Intent web = enter("{mID: 'm1', code: 'Portal', content: 'http://x/p', mName: 'Home'}");
		assertEquals(WebActivity.class, shadowOf(web).getIntentClass());
		assertEquals(10, web.getIntExtra("category", 0));
		assertEquals("http://x/p", web.getStringExtra("web_url"));
		assertEquals(MyFeedActivity.class, shadowOf(enter("{code: 'sm.menu.my.feeds', mName: 'Mine'}")).getIntentClass());
		assertEquals(MainActivity.class, shadowOf(enter("{code: 'header.bottomMenu.topicPreset'}")).getIntentClass());
		assertEquals("tel:123", enter("{code: 'phone', content: '123'}").getDataString());
		Intent signOut = enter("{mID: 'm2', code: 'sm.menu.signon.checkout'}");
		assertEquals(SigninActivity.class, shadowOf(signOut).getIntentClass());
		assertEquals("m2", ((PresetMenu) signOut.getSerializableExtra("presetMenu")).getmID());
		// An unknown code starts nothing and shows the no_customer_exist toast.
		assertNull(enter("{code: 'sm.menu.unknown'}"));
		assertEquals(app().getString(R.string.no_customer_exist), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void enterStopsVisitorsAndHiddenMenus() {
		// The checks take away one thing at a time: status 0 hides the menu outright, then a guest
		// person is stopped at sign-on, then with the token removed the shopping menu asks for
		// login.
		assertNull(enter("{code: 'web', content: 'http://x', status: 0}"));
		assertEquals(app().getString(R.string.new_ac_content_display_no), ShadowToast.getTextOfLatestToast());
		DJCacheUtil.keepPersonID(app(), "guest");
		assertNull(enter("{code: 'sm.menu.signon'}"));
		assertEquals(app().getString(R.string.visitor_need_access), ShadowToast.getTextOfLatestToast());
		DJCacheUtil.remove("token");
		assertNull(enter("{code: 'store.menu.shopping'}"));
		assertEquals(app().getString(R.string.visitor_need_login), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void portalBackgroundIsTheThemeImageElseItsColour() throws Exception {
		// With no theme set, the background is the default color_edeef2 colour.
		View root = new View(app());
		NormalUtils.setPortalBg(root);
		assertEquals(app().getColor(R.color.color_edeef2), ((ColorDrawable) root.getBackground()).getColor());
		Map<String, String> theme = new HashMap<>();
		// An image name the server cannot serve still leads to a picture request, after which the
		// theme's backgroundColor is used.
		theme.put("backgroundImage", "missing");
		theme.put("backgroundColor", "#123456");
		ThemeEngine.getInstance().setProperties(theme);
		NormalUtils.setPortalBg(root);
		waitFor(() -> ((ColorDrawable) root.getBackground()).getColor() == Color.parseColor("#123456"));
		assertTrue(server.received("picture").size() > 0);
		JsonObject images = new JsonObject();
		// The images entry is keyed by community c1 and the name bg; once the theme names bg, the
		// background becomes a bitmap.
		images.addProperty("picture/c1/bg", "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
		server.data.add("images", images);
		theme.put("backgroundImage", "bg");
		ThemeEngine.getInstance().setProperties(theme);
		NormalUtils.setPortalBg(root);
		waitFor(() -> root.getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void topicIconFallsBackToTheDefault() {
		// A name that matches a string resource returns that resource; any other name falls back
		// to icon_topic_default.
		assertEquals(R.string.app_name, (int) NormalUtils.getTopicIcon(app(), "app_name"));
		assertEquals(R.string.icon_topic_default, (int) NormalUtils.getTopicIcon(app(), "no_such_icon"));
	}
}
