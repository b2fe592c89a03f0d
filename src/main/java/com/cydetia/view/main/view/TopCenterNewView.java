/*
 * Holds the title and scope text views of a top bar centre and sets their text from strings or
 * resource ids. The views are found in onFinishInflate, so the setters work only after inflation.
 */
package com.cydetia.view.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cydetia.view.other.view.base.MRelativeLayout;
import com.cydetia.view.zhijxy.R;

public class TopCenterNewView extends MRelativeLayout{

	/** 标题 */
	private TextView titleView;
    private TextView top_scope;
	public TopCenterNewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TopCenterNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopCenterNewView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
	}
	
	@Override
	protected void onFinishInflate() {
		titleView = (TextView) findViewById(R.id.title);
		top_scope = (TextView) findViewById(R.id.top_scope);
		super.onFinishInflate();
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	/**
	 * TextView.setText treats the int as a string resource id, not as a number to print.
	 */
	public void setTitle(int title) {
		titleView.setText(title);
	}
	
	public void setScope(String scope){
		top_scope.setText(scope);
	}
	/**
	 * The int is a string resource id, as in setTitle(int).
	 */
	public void setScope(int scope){
		top_scope.setText(scope);
	}
}
