package com.cydetia.view.me.ui;

import android.app.Activity;

/** The user's feeds. */
public class MyFeedActivity extends Activity {
}
