/*
 * Adds only constructors, each forwarding to MRelativeLayout, which calls initView() during
 * construction; each concrete root view therefore builds its content in initView().
 */
package com.cydetia.view.other.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cydetia.view.other.view.base.MRelativeLayout;

/**
 * Base of the root frames of the screens.
 */
public abstract class CydetiaRootView extends MRelativeLayout {

	public CydetiaRootView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CydetiaRootView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CydetiaRootView(Context context) {
		super(context);
	}
}
