/*
 * Home screen that builds its bottom tabs from the community's preset menus. It reuses the static
 * ConfigManager.bottoms list when present; otherwise it loads the menus through TopicService, maps
 * each menu code to a page class with FragmentIndex, and caches the result. It listens for the
 * "authorized" broadcast to log out when the IM session is taken over, and starts fetching the IM
 * token when the im_switch resource reads true. Tab changes become start, stop or refresh calls on
 * the BaseFragment pages.
 */
package com.cydetia.view.main.ui;

import java.util.ArrayList;
import java.util.List;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.im.util.ConnectRongUtils;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.model.TabModel;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.FragmentIndex;
import com.cydetia.view.main.view.MyFragmentTabHost;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.zhijxy.R;

/**
 * The launcher: the community's bottom menus as tabs, each showing its page above the bar.
 */
public class MainActivity extends FragmentActivity implements MyFragmentTabHost.OnTabListener {

	private MyFragmentTabHost tabHost;

	/** Signed in elsewhere: ConnectRongUtils.kickedBroadcast ends this session. */
	private final BroadcastReceiver authorizedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the kicked_offline type logs out; other broadcasts with this action are
			// ignored.
			if ("kicked_offline".equals(intent.getStringExtra("type"))) {
				NormalUtils.doLogout(MainActivity.this, (GlobalApplication) getApplication(), true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		tabHost.setTabListener(this);
		// Registered for the activity's whole life and removed in onDestroy.
		registerReceiver(authorizedReceiver, new IntentFilter("authorized"));
		if (Configuration.isSupport(this, R.string.im_switch)) {
			ConnectRongUtils.getTheIMToken(this);
		}
		// Because ConfigManager.bottoms is static, a list built by an earlier launch in the same
		// process skips the server load.
		if (ConfigManager.bottoms != null) {
			tabHost.setupTabItem(ConfigManager.bottoms);
			return;
		}
		ServiceFactory.getTopicService(this).loadBottomMenus(DJCacheUtil.readCommunityID(),
				new DefaultDataCallbackHandler<Void, Void, List<PresetMenu>>() {
					@Override
					public void onSuccess(List<PresetMenu> menus) {
						List<TabModel> tabs = new ArrayList<TabModel>();
						// A menu code with no page here gives a TabModel with a null class.
						for (PresetMenu menu : menus) {
							tabs.add(new TabModel(menu, FragmentIndex.getFragmentClass(menu.getCode())));
						}
						// Cached before the tabs are set up, so a recreated activity takes the
						// early-return path above.
						ConfigManager.bottoms = tabs;
						tabHost.setupTabItem(tabs);
					}
				});
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(authorizedReceiver);
		super.onDestroy();
	}

	/** A repeat tap force-refreshes the page; a switch stops the old page and starts the new one. */
	@Override
	public void onTabChanged(String preTag, String nowTag) {
		BaseFragment now = (BaseFragment) getSupportFragmentManager().findFragmentByTag(nowTag);
		// With no previous tag, no page is stopped and only the new page is started.
		BaseFragment pre = preTag == null ? null : (BaseFragment) getSupportFragmentManager().findFragmentByTag(preTag);
		// Tapping the selected tab "a" again gives preTag "a" and nowTag "a", so only
		// onForceRefresh runs; moving from "a" to "b" stops "a" and then starts "b".
		if (nowTag.equals(preTag)) {
			if (now != null) {
				now.onForceRefresh();
			}
			return;
		}
		if (pre != null) {
			pre.onStopFragment();
		}
		if (now != null) {
			now.onStartFragment();
		}
	}

	/** The community's portal background behind the pages. */
	public void setupBg() {
		NormalUtils.setPortalBg(findViewById(android.R.id.content));
	}
}
