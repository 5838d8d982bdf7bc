/*
 * Background thread that downloads an image URL, decodes it, and writes it as a PNG into the
 * activity's saveDir. The file is named by FileUtil.getFileName of the URL plus ".png". The
 * network work stays off the main thread, and any exception is only printed.
 */
package com.eldero.android.base.microBlog.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.eldero.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载分享图片，存为weibo目录下的png
 */
class ImageDownloadThread extends Thread {
	private final MicroBlogContent activity;
	private final String url;

	ImageDownloadThread(MicroBlogContent activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			FileOutputStream fos = new FileOutputStream(new File(activity.saveDir, FileUtil.getFileName(url) + ".png"));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
