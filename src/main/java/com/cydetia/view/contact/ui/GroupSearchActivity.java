package com.cydetia.view.contact.ui;

import android.app.Activity;

/** The group search screen. */
public class GroupSearchActivity extends Activity {
}
