package com.cydetia.view.main.ui;

/** The host that shows an attached page's title and right button. */
public interface AttachDelegate {
	void setTitle(int resid);

	void setTitle(String title);

	/**
	 * BaseFragment.setTitle forwards only the String form, and only when a delegate is attached.
	 */
	void setAttachRightEnable(boolean enabled);

	void setAttachRightVisible(int visible);
}
