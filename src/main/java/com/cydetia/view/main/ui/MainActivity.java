package com.cydetia.view.main.ui;

import android.support.v4.app.FragmentActivity;

import com.cydetia.view.im.util.NormalUtils;

/**
 * The launcher.
 */
public class MainActivity extends FragmentActivity {

	/** The community's portal background behind the pages. */
	public void setupBg() {
		NormalUtils.setPortalBg(findViewById(android.R.id.content));
	}
}
