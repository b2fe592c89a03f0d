package com.cydetia.view.other.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.ui.CommonParentActivity;
import com.cydetia.view.app.ui.SigninActivity;
import com.cydetia.view.contact.ui.CommunityCategoryActivity;
import com.cydetia.view.feed.model.LocalTopicPreset;
import com.cydetia.view.feed.ui.NewFeedActivity;
import com.cydetia.view.main.util.FragmentIndex;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.zhijxy.R;

/** Opens the screen of a menu code. */
public class IntentUtil {

	/** The code's screen with data's extras; a code with no screen shows no_customer_exist. */
	public static void openIntent(Context ctx, Intent data, String code) {
		// Checked first. This code goes back to the main screen, and data is not used.
		if ("header.bottomMenu.topicPreset".equals(code)) {
			// the home page lives in MainActivity
			((GlobalApplication) ctx.getApplicationContext()).exitToMainActivity(ctx);
			return;
		}
		// The sign-on code matches in any letter case.
		Class<?> screen = "sm.menu.signon.checkout".equalsIgnoreCase(code) ? SigninActivity.class : null;
		// Only codes that FragmentIndex knows reach CommonParentActivity.
		if (screen == null && FragmentIndex.getFragmentClass(code) != null) {
			// a code with a page: CommonParentActivity shows it under the menu's name
			screen = CommonParentActivity.class;
		}
		if (screen == null) {
			DJToastUtil.showMessage(ctx, ctx.getString(R.string.no_customer_exist));
			return;
		}
		// setClass changes the caller's data and returns it, so its extras and action go along to
		// the screen.
		ctx.startActivity(data.setClass(ctx, screen));
	}

	public static void openIntent(Context ctx, String code) {
		// A fresh Intent, so no extras.
		openIntent(ctx, new Intent(), code);
	}

	public static void openIntent(Context ctx, Class<?> screen) {
		ctx.startActivity(new Intent(ctx, screen));
	}

	/** The new-feed screen under the topic. */
	public static void openNewIntent(Context ctx, LocalTopicPreset topicPreset) {
		// putExtra of this value compiles only because LocalTopicPreset is Parcelable or
		// Serializable.
		ctx.startActivity(new Intent(ctx, NewFeedActivity.class).putExtra("topicPreset", topicPreset));
	}

	/** The community templates of that type. */
	public static void openTemplateList(Context ctx, int type) {
		ctx.startActivity(new Intent(ctx, CommunityCategoryActivity.class).putExtra("type", type));
	}

	/** The dialer with the number. */
	public static void telToSomeOne(Context ctx, String number) {
		// ACTION_DIAL only fills in the dialer. The user still places the call.
		ctx.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/** The sign-in screen for the menu. */
	public static void openSignIN(Context ctx, PresetMenu menu) {
		// FragmentTabHost.TabInfo reads the same "presetMenu" key back with getSerializable.
		ctx.startActivity(new Intent(ctx, SigninActivity.class).putExtra("presetMenu", menu));
	}
}
