package com.eldero.android.platform.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtil {

	/**
	 * Downloads the picture at url and saves it as dir/name.png; nothing is saved when it fails.
	 */
	public static void savePicByBitmap(String url, String dir, String name) {
		// The stream is closed by try-with-resources whether decoding succeeds or not.
		try (InputStream in = new URL(url).openStream()) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// decodeStream gives null when the data is not an image; then no file is written.
			if (bitmap != null) {
				saveBitmapToSDCard(bitmap, dir, name);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the bitmap as a PNG file dir/name.png (the share code reads that name), creating dir
	 * when needed.
	 */
	public static void saveBitmapToSDCard(Bitmap bitmap, String dir, String name) {
		File folder = new File(dir);
		// The mkdirs result is ignored. If the folder is still missing, opening the stream throws
		// and the error is only printed.
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
