/*
 * Follows a custom-main-page menu end to end. IntentUtil routes the code to CommonParentActivity,
 * whose AppSubFragment loads the menu's HTML into a WebView. A second test covers AppSubFragment's
 * retry after an error, its forced refresh and its handling of a missing menu.
 */
package com.cydetia.view.app.ui;

import static com.cydetia.view.TestSupport.app;
import static com.cydetia.view.TestSupport.text;
import static com.cydetia.view.TestSupport.waitFor;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.stub.AppServer;
import com.cydetia.view.app.Portal;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.util.IntentUtil;
import com.cydetia.view.zhijxy.R;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonParentFragmentTest {

	/**
	 * Builds the menu from lenient JSON with the values pasted in unescaped, so they must not
	 * contain quotes.
	 */
	private static PresetMenu menu(String id, String content, String name) {
		return (PresetMenu) JSONUtil.parseJSON("{mID:'" + id + "',code:'sm.menu.customMainPage',content:'" + content
				+ "',mName:'" + name + "'}", PresetMenu.class);
	}

	@Test
	public void menuPageOpensInItsHostUnderTheMenusName() throws Exception {
		Portal.start();
		// The stored menu shares the ID m1 but not the name of the one put in the intent. This
		// lets the test tell which copy each part uses.
		ProviderFactory.getTopicReceiveProviderDB(app()).savePresetMenu("10001", menu("m1", "about", "About us"));
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		IntentUtil.openIntent(main, new Intent().putExtra("presetMenu", menu("m1", "about", "Old")), "sm.menu.customMainPage");
		// Portal.next() takes the intent that openIntent started and launches CommonParentActivity
		// with it.
		FragmentActivity host = Robolectric.buildActivity(CommonParentActivity.class, Portal.next()).setup().get();
		AppSubFragment child = (AppSubFragment) host.getSupportFragmentManager().findFragmentById(R.id.contentFL);
		// The host's title bar shows the intent's menu name, while the child's arguments carry the
		// stored name.
		assertEquals("Old", text(host.findViewById(R.id.topTitleTV)));
		assertEquals("About us", ((PresetMenu) child.getArguments().getSerializable("presetMenu")).getmName());
		waitFor(() -> Portal.web(child).getLastLoadDataWithBaseURL() != null);
		assertEquals(true, Portal.web(child).getLastLoadDataWithBaseURL().data.contains("<h3>About us"));
		// setTitle on the child must reach the host's title bar.
		child.setTitle("Renamed");
		assertEquals("Renamed", text(host.findViewById(R.id.topTitleTV)));
	}

	@Test
	public void subPageRetriesAndRefreshesQuietly() throws Exception {
		AppServer s = Portal.start();
		Bundle args = new Bundle();
		args.putSerializable("presetMenu", menu("m5", "news", "News"));
		AppSubFragment page = new AppSubFragment();
		page.setArguments(args);
		Portal.host(MainActivity.class, page);
		// The top bar and the menu name appear before any page has loaded.
		assertEquals("News", page.community_name2.getText().toString());
		assertEquals(View.VISIBLE, page.topbarView.getVisibility());
		// The server has no news page yet, so the first load ends on the error view.
		waitFor(() -> page.notifyErrorView.getVisibility() == View.VISIBLE);
		s.data.getAsJsonObject("pages").getAsJsonObject("10001").add("news", JsonParser.parseString("{version:'1',html:'News 1'}"));
		page.getView().findViewById(R.id.button_try_again).performClick();
		waitFor(() -> Portal.web(page).getLastLoadDataWithBaseURL() != null);
		// notifyView is hidden by hand, so the later check proves that onForceRefresh did not show
		// it again.
		page.notifyView.setVisibility(View.INVISIBLE);
		s.data.getAsJsonObject("pages").getAsJsonObject("10001").add("news", JsonParser.parseString("{version:'2',html:'News 2'}"));
		// Version 2 differs from the loaded version 1, so the refresh must download the page and
		// show the new html.
		page.onForceRefresh();
		waitFor(() -> Portal.web(page).getLastLoadDataWithBaseURL().data.equals("News 2"));
		assertEquals(View.INVISIBLE, page.notifyView.getVisibility());
		// A page whose arguments hold no presetMenu shows the error view straight away, without
		// waiting for the looper.
		AppSubFragment none = new AppSubFragment();
		none.setArguments(new Bundle());
		Portal.host(MainActivity.class, none);
		assertEquals(View.VISIBLE, none.notifyErrorView.getVisibility());
	}
}
