/*
 * A plain RelativeLayout subtype with the three standard constructors, so it can be created from
 * code or inflated from XML, with or without a style.
 */
package com.cydetia.view.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TopbarView extends RelativeLayout {

	public TopbarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TopbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopbarView(Context context) {
		super(context);
	}
}
