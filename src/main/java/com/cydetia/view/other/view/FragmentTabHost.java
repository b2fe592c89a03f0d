package com.cydetia.view.other.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.TabHost;

import com.cydetia.view.app.model.PresetMenu;

/**
 * A TabHost whose tabs show fragments in a container: each tab's fragment is added under the tab's
 * tag when first shown, then hidden and shown again.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	/** A tab: its tag, fragment class and arguments. */
	public static class TabInfo {
		private final String tag;
		private final Class<?> clss;
		private final Bundle args;
		private Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}

		public String getTag() {
			return tag;
		}

		public Bundle getArgs() {
			return args;
		}

		/** The PresetMenu in its args. */
		public PresetMenu getPresetMenu() {
			// Throws when the tab was added with null args.
			return (PresetMenu) args.getSerializable("presetMenu");
		}
	}

	protected FragmentManager mFragmentManager;
	protected final List<TabInfo> mTabs = new ArrayList<TabInfo>();
	private Context mContext;
	private int mContainerId;
	private TabInfo mLastTab;

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Call before addTab. It runs TabHost's setup and installs the listener that swaps the pages.
	 */
	public void setup(Context context, FragmentManager manager, int containerId) {
		setup();
		mContext = context;
		mFragmentManager = manager;
		mContainerId = containerId;
		setOnTabChangedListener(this);
	}

	/** A null class is a tab with no page. */
	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		// Added to mTabs before TabHost's addTab. Adding the first tab can select it at once, and
		// onTabChanged looks its tag up here.
		mTabs.add(new TabInfo(tabSpec.getTag(), clss, args));
		addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tag) {
		TabInfo tab = null;
		// No break, so with duplicate tags the last matching tab wins.
		for (TabInfo info : mTabs) {
			if (info.tag.equals(tag)) {
				tab = info;
			}
		}
		// An unknown tag or the current tab again changes nothing.
		if (tab == null || tab == mLastTab) {
			return;
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// Pages are hidden and never removed, so each keeps its view and state between visits.
		if (mLastTab != null && mLastTab.fragment != null) {
			ft.hide(mLastTab.fragment);
		}
		if (tab.fragment != null) {
			ft.show(tab.fragment);
		} else if (tab.clss != null) {
			tab.fragment = Fragment.instantiate(mContext, tab.clss.getName(), tab.args);
			ft.add(mContainerId, tab.fragment, tag);
		}
		mLastTab = tab;
		ft.commit();
		// Runs the transaction now, so the page exists when onTabChanged returns.
		mFragmentManager.executePendingTransactions();
	}
}
