package com.cydetia.view.main.util;

import java.io.File;

import android.content.Context;

import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.zhijxy.R;

public class Configuration {

	public enum ExpState {
		ExpStateNo, ExpStateFormal, ExpStateTemplate
	}

	public static ExpState getMISEXP(Context ctx) {
		return ExpState.values()[ctx.getSharedPreferences("app_data", Context.MODE_PRIVATE).getInt("MISEXP", 0)];
	}

	public static void setMISEXP(Context ctx, ExpState state) {
		ctx.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit().putInt("MISEXP", state.ordinal()).commit();
	}

	public static String getAppCode(Context ctx, int resId) {
		return ctx.getString(resId);
	}

	public static boolean isSupport(Context ctx, int resId) {
		return Boolean.parseBoolean(ctx.getString(resId));
	}

	/** The server's base URL: the "server_url" setting, else the string resource. */
	public static String getServerUrl(Context ctx) {
		return ctx.getSharedPreferences("app_data", Context.MODE_PRIVATE)
				.getString("server_url", ctx.getString(R.string.server_url));
	}

	public static String getWebUrl(Context ctx, int resId) {
		return getServerUrl(ctx) + ctx.getString(resId);
	}

	/** The form page's URL; a menu URL containing it shows a form. */
	public static String getFormShowUrl(Context ctx) {
		return getWebUrl(ctx, R.string.url_form_show);
	}
}
