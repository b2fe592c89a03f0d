package com.cydetia.view.feed.ui;

import android.app.Activity;

/** The comment screen of a feed (extras CATEGORY, mFeed). */
public class CommentActivity extends Activity {
}
