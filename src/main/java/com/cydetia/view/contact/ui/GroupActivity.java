package com.cydetia.view.contact.ui;

import android.app.Activity;

/** A group's screen (extras groupID, groupName). */
public class GroupActivity extends Activity {
}
