package com.cydetia.view.shadow;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Replaces Robolectric's ShadowTabSpec so that the real TabSpec runs. */
@Implements(TabHost.TabSpec.class)
public class PassThroughTabSpec {
}
