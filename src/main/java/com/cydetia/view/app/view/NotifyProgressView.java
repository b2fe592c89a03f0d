/*
 * Builds, in code, a centred vertical column with a horizontal-style progress bar stretched to
 * full width above a loading text. Getters expose the bar and the text so callers can drive the
 * progress and change the message. As an IRefreshView, it recolours the text from the current
 * theme each time refreshView is called, for example by BaseFragment.refreshTheme once the view is
 * registered there.
 */
package com.cydetia.view.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetia.view.main.callback.IRefreshView;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.zhijxy.R;

/** The loading overlay: a percentage bar over a line of text, coloured by the theme. */
public class NotifyProgressView extends LinearLayout implements IRefreshView {

	private final ProgressBar progressView;
	private final TextView introView;

	public NotifyProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		progressView = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		introView = new TextView(context);
		introView.setText(R.string.refresh_loading);
		addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(introView);
	}

	public ProgressBar getProgressView() {
		return progressView;
	}

	public TextView getProgressIntroView() {
		return introView;
	}

	@Override
	public void refreshView() {
		// Looks up the theme colour named titleBackGroundColor, passing R.color.topbar_blue
		// alongside the name.
		introView.setTextColor(ThemeEngine.getInstance().getColor("titleBackGroundColor", R.color.topbar_blue));
	}
}
