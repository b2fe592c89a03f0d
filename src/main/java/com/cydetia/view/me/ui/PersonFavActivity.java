package com.cydetia.view.me.ui;

import android.app.Activity;

/** The user's favourites. */
public class PersonFavActivity extends Activity {
}
