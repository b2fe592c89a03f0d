package com.cydetia.view.other.listener;

import android.content.Intent;

/** Whoever starts screens whose result comes back to it. */
public interface StartActivityForResultDelegate {

	/**
	 * requestCode comes back with the result and tells which start it answers.
	 */
	void startActivityForResult(Intent intent, int requestCode);
}
