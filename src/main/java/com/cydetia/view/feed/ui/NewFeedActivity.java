package com.cydetia.view.feed.ui;

import android.app.Activity;

/** The new-feed screen (extra topicPreset). */
public class NewFeedActivity extends Activity {
}
