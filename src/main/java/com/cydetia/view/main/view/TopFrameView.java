/*
 * Serves as a page frame that, once inflated, gives callers its content area, blank view, top bar
 * and web error view.
 */
package com.cydetia.view.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydetia.view.other.view.BlankView;
import com.cydetia.view.other.view.CydetiaRootView;
import com.cydetia.view.zhijxy.R;

public class TopFrameView  extends CydetiaRootView {

	private RelativeLayout contentRL;
	private BlankView blankView;
	private TopbarView topbarView;
	private View web_error;
	
	public TopFrameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TopFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopFrameView(Context context) {
		super(context);
	}


	@Override
	protected void initView() {
	}
	
	/**
	 * The child views are looked up after the base class finishes inflation, and the getters
	 * return null before that.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		blankView = (BlankView) findViewById(R.id.blankView);
		contentRL = (RelativeLayout) findViewById(R.id.contentRL);
		topbarView = (TopbarView) findViewById(R.id.topbarView);
		web_error=findViewById(R.id.webErrorView);
	}
	
	public RelativeLayout getContentRL() {
		return contentRL;
	}

	/**
	 * Replaces only the stored reference; the view in the layout stays in place.
	 */
	public void setContentRL(RelativeLayout contentRL) {
		this.contentRL = contentRL;
	}

	public TopbarView getTopbarView() {
		return topbarView;
	}

	public void setTopbarView(TopbarView topbarView) {
		this.topbarView = topbarView;
	}
	
	/**
	 * GONE removes the top bar from layout so the other children can use its space.
	 */
	public void setTopbarShow(boolean isShow) {
		topbarView.setVisibility(isShow?View.VISIBLE:View.GONE);
	}

	public BlankView getBlankView() {
		return blankView;
	}

	/**
	 * Like the other setters, this changes only the field, not the view tree.
	 */
	public void setBlankView(BlankView blankView) {
		this.blankView = blankView;
	}

	public View getWeb_error() {
		return web_error;
	}
	
	
}
