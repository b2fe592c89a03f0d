/*
 * A plain RelativeLayout with no behaviour of its own; its three constructors pass straight to the
 * superclass, so layouts can inflate it.
 */
package com.cydetia.view.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BlankView extends RelativeLayout {

	public BlankView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BlankView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BlankView(Context context) {
		super(context);
	}
}
