package com.cydetia.view.setting.ui;

import android.app.Activity;

/** The settings screen (opened from the personal space). */
public class SettingActivity extends Activity {
}
