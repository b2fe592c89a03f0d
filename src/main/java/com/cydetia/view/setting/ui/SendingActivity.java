package com.cydetia.view.setting.ui;

import android.app.Activity;

/** Feeds waiting to be sent. */
public class SendingActivity extends Activity {
}
