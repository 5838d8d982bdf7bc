package com.eldero.android.platform.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoadUtil {

	/**
	 * Empties the image loader's memory and disk caches (nothing to do before it is set up).
	 */
	public static void clearImageCache() {
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited()) {
			loader.clearMemoryCache();
			loader.clearDiskCache();
		}
	}
}
