package com.cydetia.view.other.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** TEMPORARY (start branch, until the me branch's IconView is merged). */
public class IconView extends TextView {

	public IconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
