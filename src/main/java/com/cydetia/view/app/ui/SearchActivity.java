package com.cydetia.view.app.ui;

import android.app.Activity;

/** The community search screen. */
public class SearchActivity extends Activity {
}
