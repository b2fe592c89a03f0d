package com.cydetia.view.contact.ui;

import android.app.Activity;

/** The community picker. */
public class MCommunityActivity extends Activity {
}
