/*
 * Checks the main screen's tab bar, built from the bottom menus the stub server holds for
 * community c1. DATA gives six menus for c1 and one for c2: a topic-preset page, a page with an
 * unknown icon, and phone, sign-on, work and shop tabs. One test starts MainActivity straight on
 * the server's menus. The others first load those menus and keep them with Page in place of each
 * real fragment, so the tab bar's start, stop, refresh and title calls can be read from
 * Page.calls.
 */
package com.cydetia.view.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.stub.AppServer;
import com.cydetia.view.TestSupport;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.ui.SigninActivity;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.model.TabModel;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.FragmentIndex;
import com.cydetia.view.main.view.MyFragmentTabHost;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.zhijxy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Only the first menu has a buttonStyle; its selected and normal colours are the ones the
	 * first test checks.
	 */
	static final String DATA = "{im:{appKey:'cydetia-im',tokens:{}},bottomMenus:{c1:["
			+ "{mID:m1,code:'header.bottomMenu.topicPreset',mName:Home,buttonStyle:{iconImage:H,bgColor:'#112233',iconColor:'#ff0000',normalBgColor:'#ffffff',normalIconColor:'#00ff00'}},"
			+ "{mID:m2,code:'sm.menu.customMainPage',mName:News,icon:no_such_icon},"
			+ "{mID:m3,code:phone,mName:Call,content:'10086'},"
			+ "{mID:m4,code:'sm.menu.signon',mName:Sign},"
			+ "{mID:m5,code:'header.bottomMenu.workQ',mName:Work},"
			+ "{mID:m6,code:'store.menu.shopping',mName:Shop}],c2:[{mID:x1,code:phone,mName:Other}]}}";

	/** A page that records what the tab bar tells it. */
	public static class Page extends BaseFragment {
		/**
		 * Static and shared by every Page, so setUp must clear it before each test.
		 */
		static final List<String> calls = new ArrayList<String>();
		protected int getContentView() { return R.layout.view_tabhost; }
		protected void initData(Bundle b) {}
		protected void findView() {}
		protected void setListener() {}
		protected void processLogic() {}
		public void onStartFragment() { calls.add("start " + getTag()); }
		public void onStopFragment() { calls.add("stop " + getTag()); }
		public void onForceRefresh() { calls.add("refresh " + getTag()); }
		public void setTitle(String title) { calls.add("title " + title); }
	}

	private AppServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server(DATA);
		TestSupport.signIn("t1", "p1", "c1");
		// With no kept tab list the first test's MainActivity shows the server's menus;
		// startWithPages fills the list before it starts the activity.
		ConfigManager.bottoms = null;
		Page.calls.clear();
		// Bar colour #123456 at opacity 0.5, which the first test checks while the topic-preset
		// tab is current.
		ThemeEngine.getInstance().setProperties(Map.of("bottomTitleBackGroundOpacity", "0.5", "bottomBackgroundColor", "#123456"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** MainActivity on a kept tab list of the server's menus, with recording pages. */
	private MyFragmentTabHost startWithPages() throws Exception {
		List<List<PresetMenu>> got = new ArrayList<List<PresetMenu>>();
		ServiceFactory.getTopicService(TestSupport.app()).loadBottomMenus("c1", new DataCallbackHandler<Void, Void, List<PresetMenu>>() {
			public void onSuccess(List<PresetMenu> menus) {
				got.add(menus);
			}
		});
		TestSupport.waitFor(() -> !got.isEmpty());
		// Kept before the activity starts; a menu whose code has no fragment class keeps a null
		// class instead of Page.
		ConfigManager.bottoms = new ArrayList<TabModel>();
		for (PresetMenu m : got.get(0)) {
			ConfigManager.bottoms.add(new TabModel(m, FragmentIndex.getFragmentClass(m.getCode()) == null ? null : Page.class));
		}
		return Robolectric.setupActivity(MainActivity.class).findViewById(android.R.id.tabhost);
	}

	private static void tap(MyFragmentTabHost host, int i) {
		// A down touch and an up touch make a click; idling the main looper runs what the click
		// posts before the test checks.
		View v = host.getTabWidget().getChildTabViewAt(i);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static TextView text(MyFragmentTabHost host, int i, int id) {
		return host.getTabWidget().getChildTabViewAt(i).findViewById(id);
	}

	private static FragmentActivity activity(MyFragmentTabHost host) {
		return (FragmentActivity) host.getContext();
	}

	private static Intent started(MyFragmentTabHost host) {
		return TestSupport.started(activity(host));
	}

	@Test
	public void startShowsTheCommunitysMenusAsTabsAndConnectsTheIM() throws Exception {
		MyFragmentTabHost host = Robolectric.setupActivity(MainActivity.class).findViewById(android.R.id.tabhost);
		// Six tabs for c1's six menus, so c2's menu is not among them.
		TestSupport.waitFor(() -> host.getTabWidget().getTabCount() == 6);
		assertEquals("Home", text(host, 0, R.id.title).getText().toString());
		assertEquals("Shop", text(host, 5, R.id.title).getText().toString());
		assertEquals("H", text(host, 0, R.id.icon).getText().toString());
		// The selected first tab uses its buttonStyle's iconColor and bgColor; the second tab,
		// with no style and an unknown icon name, gets the default icon and the normal tab colour.
		assertEquals(0xffff0000, text(host, 0, R.id.title).getCurrentTextColor());
		assertEquals(0xff112233, ((ColorDrawable) host.getTabWidget().getChildTabViewAt(0).getBackground()).getColor());
		assertEquals(host.getContext().getString(R.string.icon_topic_default), text(host, 1, R.id.icon).getText().toString());
		assertEquals(host.getContext().getColor(R.color.tab_icon_normal), text(host, 1, R.id.title).getCurrentTextColor());
		// the theme's bar colour at half opacity while the topic-preset tab is current
		assertEquals(0x7e123456, ((ColorDrawable) host.getBackground()).getColor());
		Fragment first = activity(host).getSupportFragmentManager().findFragmentByTag("m1");
		assertTrue(first.isVisible() && first.getClass() == FragmentIndex.getFragmentClass("header.bottomMenu.topicPreset"));
		// Starting MainActivity also fetches and keeps the IM token for p1.
		TestSupport.waitFor(() -> DJCacheUtil.read("p1_Rongtoken") != null);
	}

	@Test
	public void switchingStopsTheOldPageStartsTheNewOneAndFindsTabsByCode() throws Exception {
		MyFragmentTabHost host = startWithPages();
		tap(host, 1);
		assertEquals("m2", host.getCurrentTabTag());
		// Away from the topic-preset tab the bar is fully opaque.
		assertEquals(255, host.getBackground().getAlpha());
		host.setCurrentTabByCode("header.bottomMenu.topicPreset");
		// Tapping m2 stops m1; going back by code stops m2, starts m1 and sets its title from the
		// menu name, and m2's page is only hidden, not removed.
		assertEquals(Arrays.asList("stop m1", "stop m2", "start m1", "title Home"), Page.calls);
		assertTrue(activity(host).getSupportFragmentManager().findFragmentByTag("m2").isHidden());
		// Look-up by code returns the tab whose menu has that code, here m3.
		assertEquals("m3", host.getTabByCode("phone").getTag());
	}

	@Test
	public void repeatTapForceRefreshesThePage() throws Exception {
		MyFragmentTabHost host = startWithPages();
		// Tapping the tab that is already current asks its page to refresh and nothing else.
		tap(host, 0);
		assertEquals(Arrays.asList("refresh m1"), Page.calls);
	}

	@Test
	public void phoneTabDialsAndSignOnTabOpensSigninOnTheSamePage() throws Exception {
		MyFragmentTabHost host = startWithPages();
		// The phone tab dials its content without becoming current; in the same way sign-on opens
		// SigninActivity while m1 stays current.
		tap(host, 2);
		Intent dial = started(host);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getData().toString());
		tap(host, 3);
		assertEquals(SigninActivity.class.getName(), started(host).getComponent().getClassName());
		assertEquals("m1", host.getCurrentTabTag());
		// a tab whose menu is not kept for the current community still dials its own number
		DJCacheUtil.keepCommunityID("c2");
		tap(host, 2);
		assertEquals("tel:10086", started(host).getData().toString());
	}

	@Test
	public void restrictedTabsAreBlockedForVisitorsAndShopTabsForGuests() throws Exception {
		// Keeps status 1 under the key for community c1 and person p1, after which the sign-on tab
		// shows the visitor toast and starts nothing.
		DJCacheUtil.keepInt(TestSupport.app(), "CStatus_c1p1", 1);
		MyFragmentTabHost host = startWithPages();
		tap(host, 3);
		assertNull(started(host));
		assertTrue(ShadowToast.showedToast(host.getContext().getString(R.string.visitor_need_access)));
		// Without a token the shop tab asks for login.
		DJCacheUtil.remove("token");
		tap(host, 5);
		assertTrue(ShadowToast.showedToast(host.getContext().getString(R.string.visitor_need_login)));
	}

	@Test
	public void badgeShowsAndHidesOnTheWorkTab() throws Exception {
		MyFragmentTabHost host = startWithPages();
		// The count goes on the work tab's badge; an empty string hides it as INVISIBLE, not GONE.
		host.setNotificationCount("5");
		TextView badge = host.getTabByCode("header.bottomMenu.workQ").findViewById(R.id.unread_notification);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("5", badge.getText().toString());
		host.setNotificationCount("");
		assertEquals(View.INVISIBLE, badge.getVisibility());
	}
}
