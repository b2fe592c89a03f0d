package com.cydetia.view.me.ui;

import android.app.Activity;

/** A person's details. */
public class PersonDetailActivity extends Activity {
}
