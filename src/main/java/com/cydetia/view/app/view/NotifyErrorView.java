/*
 * Builds, in code, a centred vertical column with a load-failed message above a try-again button,
 * and forwards the button's click to one retry listener. The button gets the fixed id
 * button_try_again so it can be found by id from outside.
 */
package com.cydetia.view.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.view.zhijxy.R;

/** The load-failed overlay: a message and a try-again button that fires the retry listener. */
public class NotifyErrorView extends LinearLayout {

	public interface OnRetryClickListener {
		void onRetry();
	}

	private final Button retryButton;

	public NotifyErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		TextView message = new TextView(context);
		message.setText(R.string.load_failed);
		retryButton = new Button(context);
		retryButton.setId(R.id.button_try_again);
		retryButton.setText(R.string.try_again);
		addView(message);
		addView(retryButton);
	}

	/**
	 * Each call replaces the button's earlier click handler, so only the last listener set is
	 * notified.
	 */
	public void setOnRetryListener(final OnRetryClickListener listener) {
		retryButton.setOnClickListener(v -> listener.onRetry());
	}
}
