package com.cydetia.view.other.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list whose header image stretches when pulled down at the top (a pull of a quarter of its
 * height asks for a refresh), and which tells when the header has scrolled away.
 */
public class ParallaxScollListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnTopScrollListener {
		/** isShow: the header has scrolled away (true) or is back (false). */
		void onTopScroll(boolean isShow);

		void onRefresh();

		void onLoadMore();
	}

	private OnTopScrollListener listener;
	private boolean headerAway;
	private View header, imageView;
	private double zoomRatio = 1.0;
	private int baseHeight;
	private float downY;

	public ParallaxScollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	/** Loading more at the bottom is not offered, so onLoadMore is never called. */
	public void setPullLoadEnable(boolean enable) {
	}

	public void setOnTopScrollListener(OnTopScrollListener listener) {
		this.listener = listener;
	}

	public void setParallaxImageView(View header, View imageView) {
		this.header = header;
		this.imageView = imageView;
	}

	/** The image may grow by zoomRatio times its height. */
	public void setViewsBounds(double zoomRatio) {
		this.zoomRatio = zoomRatio;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Without a parallax image every event goes straight to the list.
		ViewGroup.LayoutParams lp = imageView == null ? null : imageView.getLayoutParams();
		if (lp != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			// Taken at each down, so a pull always starts from the resting height.
			baseHeight = imageView.getHeight();
		} else if (lp != null && ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() > downY && baseHeight > 0
				&& getFirstVisiblePosition() == 0 && header.getTop() == 0) {
			// Half the finger distance, capped at (1 + zoomRatio) times the base. Base 300 and
			// zoom 1 give 400 after a 200 px pull, and never more than 600.
			lp.height = (int) Math.min(baseHeight + (ev.getY() - downY) / 2, baseHeight * (1 + zoomRatio));
			imageView.setLayoutParams(lp);
			// Consumed, so the list doesn't scroll while the image stretches.
			return true;
		} else if (lp != null && ev.getAction() == MotionEvent.ACTION_UP && baseHeight > 0 && lp.height > baseHeight) {
			// Integer quarter. Base 300 needs at least 75 px of growth, that is, 150 px of pull.
			boolean refresh = lp.height - baseHeight >= baseHeight / 4;
			lp.height = baseHeight;
			imageView.setLayoutParams(lp);
			// The list gets the release as a cancel, so the item under the finger is not clicked.
			ev.setAction(MotionEvent.ACTION_CANCEL);
			if (refresh && listener != null) {
				listener.onRefresh();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Reported only on a change, once per crossing. headerAway is not tracked while no
		// listener is set.
		if ((firstVisibleItem > 0) != headerAway && listener != null) {
			headerAway = firstVisibleItem > 0;
			listener.onTopScroll(headerAway);
		}
	}
}
