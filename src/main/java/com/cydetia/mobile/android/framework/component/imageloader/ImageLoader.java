package com.cydetia.mobile.android.framework.component.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The app's image loading, over Universal Image Loader (set up in GlobalApplication).
 */
public class ImageLoader {

	/**
	 * Fully qualified because this class has the same simple name as the library's loader.
	 */
	public static void loadImage(String url, SimpleImageLoadingListener listener) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url, listener);
	}

	/**
	 * Loading goes through the library's shared instance.
	 */
	public static void displayImage(String url, ImageView view) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view);
	}
}
