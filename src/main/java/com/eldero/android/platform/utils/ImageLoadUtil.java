package com.eldero.android.platform.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Network images through Universal Image Loader, which init configures once for the app: images
 * are kept in the memory and disk caches.
 */
public class ImageLoadUtil {

	/**
	 * After the first call this returns at once, so every load can call it. The application
	 * context is given so the singleton holds no activity.
	 */
	public static void init(Context context) {
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.defaultDisplayImageOptions(options)
				.build());
	}

	public static void loadNetImage(String url, ImageView imageView) {
		// ImageLoader has to be initialised before displayImage is used, which is why init runs
		// first.
		init(imageView.getContext());
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	public static void loadNetImage(String url, ImageView imageView, SimpleImageLoadingListener listener) {
		init(imageView.getContext());
		ImageLoader.getInstance().displayImage(url, imageView, listener);
	}

	/**
	 * Empties the memory and disk caches.
	 */
	public static void clearImageCache() {
		// Both caches are shared by every image shown through this loader.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
}
