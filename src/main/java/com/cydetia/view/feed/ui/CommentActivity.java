package com.cydetia.view.feed.ui;

import android.app.Activity;

/** The comment screen (extras CATEGORY, mFeed); broadcasts "comment" with type "message_send_success" once sent. */
public class CommentActivity extends Activity {
}
