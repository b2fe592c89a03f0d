package com.cydetia.view.other.util;

import android.content.Context;
import android.widget.Toast;

import com.cydetia.mobile.android.tools.ToastUtil;

/**
 * Toasts for the app's messages. showCrouton shows the same toast as showMessage.
 */
public class DJToastUtil {

	public static void showMessage(Context ctx, String msg) {
		ToastUtil.showMessage(ctx, msg);
	}

	/** A longer hint, such as a login prompt. */
	public static void showHintToast(Context ctx, String msg) {
		// Shown for Toast.LENGTH_LONG.
		Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
	}

	/** A notice over the screen. */
	public static void showCrouton(Context ctx, String msg) {
		ToastUtil.showMessage(ctx, msg);
	}
}
