/*
 * Lets subclasses build their content in one place, run at the end of whichever constructor is
 * used.
 */
package com.cydetia.view.other.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose constructors all hand on to initView().
 */
public abstract class MRelativeLayout extends RelativeLayout {

	public MRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public MRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MRelativeLayout(Context context) {
		super(context);
		initView();
	}

	/**
	 * Runs inside the superclass constructor, before a subclass's field initializers and
	 * constructor body, so it must not depend on them.
	 */
	protected abstract void initView();
}
