/*
 * A vertical LinearLayout that centres an IconView above a TextView label. The constructor sets
 * only sizes and gravity, so callers fill in the icon and the text through the two getters.
 */
package com.cydetia.view.me.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.view.other.widget.IconView;

/** A toolbar item of the personal space: an icon over its title. */
public class MeOperateItemView extends LinearLayout {

	private final IconView iconView;
	private final TextView textView;

	public MeOperateItemView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// Converts 40 dp to pixels; at density 2.0 this gives an 80 by 80 px icon box.
		int size = (int) (40 * getResources().getDisplayMetrics().density);
		iconView = new IconView(context);
		iconView.setGravity(Gravity.CENTER);
		iconView.setTextSize(18);
		addView(iconView, size, size);
		textView = new TextView(context);
		textView.setTextSize(12);
		textView.setGravity(Gravity.CENTER);
		addView(textView);
	}

	public TextView getTextView() {
		return textView;
	}

	public IconView getIconView() {
		return iconView;
	}
}
