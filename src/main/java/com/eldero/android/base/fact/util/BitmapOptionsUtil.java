/*
 * Builds decode options in two passes: a bounds-only decode reads the size, then inSampleSize
 * doubles until the longer side fits.
 */
package com.eldero.android.base.fact.util;

import android.graphics.BitmapFactory;

/**
 * 预览图片的解码参数：按边长缩小到不超过 MAX_SIDE，避免大图占满内存。
 */
public class BitmapOptionsUtil {
	private static final int MAX_SIDE = 480;

	public static BitmapFactory.Options getOptions(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Example: 2000x1500 gives 2000 at 1, 1000 at 2, 500 at 4 and 250 at 8, so the sample is
		// 8.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts.inSampleSize = sample;
		// Reset so that decoding with these options returns a real bitmap.
		opts.inJustDecodeBounds = false;
		return opts;
	}
}
