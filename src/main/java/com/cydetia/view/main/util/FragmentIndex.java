package com.cydetia.view.main.util;

import java.util.HashMap;
import java.util.Map;

import com.cydetia.view.app.ui.AppPrevFragment;
import com.cydetia.view.app.ui.AppSubFragment;
import com.cydetia.view.main.base.BaseFragment;

/** The page class for each menu code that has a page here. */
public class FragmentIndex {

	private static final Map<String, Class<? extends BaseFragment>> PAGES = new HashMap<String, Class<? extends BaseFragment>>();

	static {
		PAGES.put("header.bottomMenu.topicPreset", AppPrevFragment.class);
		PAGES.put("sm.menu.customMainPage", AppSubFragment.class);
	}

	/** Null for a code with no page here. */
	public static Class<? extends BaseFragment> getFragmentClass(String code) {
		return PAGES.get(code);
	}

	/** A new page for the code, null when it has none. */
	public static BaseFragment getFragment(String code) {
		Class<? extends BaseFragment> c = PAGES.get(code);
		try {
			return c == null ? null : c.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
