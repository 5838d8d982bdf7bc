package com.eldero.android.platform.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.eldero.android.platform.config.Constant;

import java.io.File;

public class PictureUtil {

	/**
	 * The folder for the app's compressed pictures, Pictures/&lt;JSSDKNAME&gt;, created when missing.
	 */
	public static File getAlbumDir() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constant.JSSDKNAME);
		dir.mkdirs();
		return dir;
	}

	/**
	 * Decodes the picture scaled down to about 480x800, for uploading.
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		// The second decode applies inSampleSize to the real pixels.
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * The largest power of two that keeps the picture at least reqWidth x reqHeight.
	 */
	static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sample = 1;
		// Example for 3000x4000 against 480x800: sample 2 gives 1500x2000, sample 4 gives
		// 750x1000, and sample 8 would give a width of 375, below 480, so 4 is returned. Width is
		// always compared with 480 and height with 800.
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		return sample;
	}
}
