package com.cydetia.view.other.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.ui.SigninActivity;
import com.cydetia.view.zhijxy.R;

/** Opens the screen of a menu code. */
public class IntentUtil {

	/** The code's screen with data's extras; a code with no screen shows no_customer_exist. */
	public static void openIntent(Context ctx, Intent data, String code) {
		Class<?> screen = "sm.menu.signon.checkout".equalsIgnoreCase(code) ? SigninActivity.class : null;
		if (screen == null) {
			DJToastUtil.showMessage(ctx, ctx.getString(R.string.no_customer_exist));
			return;
		}
		ctx.startActivity(data.setClass(ctx, screen));
	}

	/** The dialer with the number. */
	public static void telToSomeOne(Context ctx, String number) {
		ctx.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/** The sign-in screen for the menu. */
	public static void openSignIN(Context ctx, PresetMenu menu) {
		ctx.startActivity(new Intent(ctx, SigninActivity.class).putExtra("presetMenu", menu));
	}
}
