package com.cydetia.view.shadow;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Replaces Robolectric's ShadowTabHost so that the real TabHost and TabWidget run. */
@Implements(TabHost.class)
public class PassThroughTabHost extends ShadowViewGroup {
}
