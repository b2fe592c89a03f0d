package com.cydetia.view.feed.ui;

import android.app.Activity;

/** A feed's screen (extra feedID). */
public class DetailActivity extends Activity {
}
