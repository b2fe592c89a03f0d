/*
 * Shows the text as a short toast in the given context.
 */
package com.cydetia.mobile.android.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showMessage(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}
}
