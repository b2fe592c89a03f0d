package com.cydetia.view.app.ui;

import android.app.Activity;

/** Signing in (and out) at the community. */
public class SigninActivity extends Activity {
}
