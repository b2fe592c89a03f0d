package com.cydetia.view.login.ui;

import android.app.Activity;

/** The login screen. */
public class LoginActivity extends Activity {
}
