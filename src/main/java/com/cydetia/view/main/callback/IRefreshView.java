package com.cydetia.view.main.callback;

/** A view that re-applies the theme. */
public interface IRefreshView {
	/**
	 * BaseFragment calls this on the main thread, from its theme receiver.
	 */
	void refreshView();
}
