package com.eldero.android.platform.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SDCardUtils {

	/**
	 * The app's folder of the given type (e.g. Environment.DIRECTORY_DOWNLOADS) on the SD card,
	 * or in the internal cache when no SD card is mounted; created when missing.
	 */
	public static File getCacheDirectory(String type, Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// getExternalFilesDir may return null even when storage is mounted, hence the
			// fallback.
			dir = context.getExternalFilesDir(type);
		}
		if (dir == null) {
			// type becomes the name of a subfolder in the internal cache.
			dir = new File(context.getCacheDir(), type);
		}
		dir.mkdirs();
		return dir;
	}
}
