package com.cydetia.mobile.android.framework.component.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Alerts. */
public class DialogUtil {

	/** A message with up to two buttons; a button whose text is null is left out. */
	public static void showAlert(Context ctx, String message, String text1, DialogInterface.OnClickListener listener1,
			String text2, DialogInterface.OnClickListener listener2, boolean cancelable) {
		// Both buttons are optional.
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setMessage(message).setCancelable(cancelable);
		// With both texts null and cancelable false, nothing on the dialog closes it.
		if (text1 != null) {
			builder.setPositiveButton(text1, listener1);
		}
		if (text2 != null) {
			builder.setNegativeButton(text2, listener2);
		}
		builder.show();
	}
}
