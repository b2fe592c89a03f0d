package com.cydetia.view.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/** The portal's WebView: shows its search bar at the top of the page and hides it while scrolled down. */
public class MWebView extends WebView {

	/**
	 * Null until setSearchContainer is called; until then scrolling leaves visibility alone.
	 */
	private View searchContainer;

	public MWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSearchContainer(View searchContainer) {
		this.searchContainer = searchContainer;
	}

	/** Back to the top of the page, with the search bar shown. */
	public void reset() {
		scrollTo(0, 0);
		if (searchContainer != null) {
			searchContainer.setVisibility(VISIBLE);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (searchContainer != null) {
			// Any offset below the top, even one pixel, hides the bar; only t == 0 shows it again.
			searchContainer.setVisibility(t > 0 ? GONE : VISIBLE);
		}
	}
}
