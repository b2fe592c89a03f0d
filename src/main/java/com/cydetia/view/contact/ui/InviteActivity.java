package com.cydetia.view.contact.ui;

import android.app.Activity;

/** Invites people into the community. */
public class InviteActivity extends Activity {
}
