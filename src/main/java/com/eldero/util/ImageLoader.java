package com.eldero.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Picture loading of the older-version screens through Universal Image Loader, which the
 * application sets up (platform.utils.ImageLoadUtil).
 */
public class ImageLoader {
	public static void display(String url, ImageView view, ImageLoadingListener callback) {
		// getInstance needs the loader set up by the application; loadImage is the same call.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view, callback);
	}

	public static void loadImage(String url, ImageView view, ImageLoadingListener callback) {
		display(url, view, callback);
	}
}
