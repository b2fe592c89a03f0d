package com.cydetia.view.other.util;

import android.content.Context;
import android.widget.Toast;

public class DJToastUtil {

	public static void showMessage(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	/** A longer hint, such as a login prompt. */
	public static void showHintToast(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
	}

	/** A notice over the screen. */
	public static void showCrouton(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}
}
