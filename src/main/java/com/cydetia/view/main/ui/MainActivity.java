package com.cydetia.view.main.ui;

import android.support.v4.app.FragmentActivity;

/**
 * The launcher.
 */
public class MainActivity extends FragmentActivity {
}
