/*
 * Wraps a single text view of a top bar centre and sets its text from a string or a string
 * resource id. The view is found in onFinishInflate, so setDetail works only after inflation.
 */
package com.cydetia.view.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cydetia.view.other.view.base.MRelativeLayout;
import com.cydetia.view.zhijxy.R;

public class TopCenterScopeView extends MRelativeLayout {

	
	private TextView top_title;

	public TopCenterScopeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TopCenterScopeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopCenterScopeView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
	}
	
	@Override
	protected void onFinishInflate() {
		top_title = (TextView) findViewById(R.id.top_title);
		super.onFinishInflate();
	}

	public void setDetail(String title) {
		top_title.setText(title);
	}
	
	/**
	 * The int is a string resource id, not text.
	 */
	public void setDetail(int title) {
		top_title.setText(title);
	}
}
