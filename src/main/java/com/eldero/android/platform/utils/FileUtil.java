package com.eldero.android.platform.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static void delFile(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		// listFiles gives null for a plain file or an unreadable folder, which ends the recursion
		// there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		// Children go first because File.delete fails on a folder that is not empty. Failed
		// deletes are ignored.
		file.delete();
	}

	/**
	 * The size of a file, or of everything in a folder, in megabytes.
	 */
	public static double getDirSize(File file) {
		// For example, 3,145,728 bytes gives 3.0.
		return bytes(file) / 1024.0 / 1024.0;
	}

	private static long bytes(File file) {
		File[] children = file.listFiles();
		// A plain file counts its own length. A folder's own entry adds nothing beyond its
		// children.
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += bytes(child);
		}
		return size;
	}

	/**
	 * Writes the text (UTF-8) as path/name, creating the folders; an old file is replaced.
	 */
	public static void saveTxtFile(String content, String path, String name) {
		File dir = new File(path);
		dir.mkdirs();
		// FileOutputStream truncates an existing file before writing.
		try (OutputStream out = new FileOutputStream(new File(dir, name))) {
			out.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The text (UTF-8) of the file, "" when it cannot be read.
	 */
	public static String readTxtFile(String path) {
		try (InputStream in = new FileInputStream(path)) {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				text.write(buffer, 0, len);
			}
			return text.toString("UTF-8");
		} catch (IOException e) {
			// A missing file and a read error both give "", the same as an empty file.
			return "";
		}
	}

	/**
	 * A file name made from a URL: each character other than letters, digits, '.', '-' and '_'
	 * becomes '_'.
	 */
	public static String changeUrltoPath(String url) {
		return url.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/**
	 * A new file name for a camera picture, in the camera folder of the SD card, or in the app's
	 * cache folder when no SD card is mounted.
	 */
	public static File createTmpFile(Context context) {
		File dir;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		} else {
			dir = context.getCacheDir();
		}
		dir.mkdirs();
		// The millisecond timestamp gives each call in a new millisecond its own name. The file
		// itself is not created here.
		String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
		return new File(dir, "multi_image_" + time + ".jpg");
	}

	/**
	 * The file behind a file:// uri or a content:// uri of the media store.
	 */
	public static File changeTheUri2File(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		// Other schemes are looked up through the DATA column. When no row is found, the path is
		// "".
		return new File(queryData(context, uri, null, null));
	}

	/**
	 * As changeTheUri2File, also for the document uris of the Android 4.4 and later pickers.
	 */
	public static File changeTheUri2FileKITKAT(Context context, Uri uri) {
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// Document ids have the form "type:rest", for example "image:42". split[1] requires
			// that the id contains a colon.
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// The part after the colon is taken relative to the primary external storage root.
				return new File(Environment.getExternalStorageDirectory(), split[1]);
			}
			if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				String id = DocumentsContract.getDocumentId(uri);
				if (id.startsWith("raw:")) {
					// A "raw:" id carries the full path after its 4-character prefix.
					return new File(id.substring(4));
				}
				// Otherwise the last colon-separated part must be a number, or Long.parseLong
				// throws NumberFormatException.
				Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(split[split.length - 1]));
				return new File(queryData(context, contentUri, null, null));
			}
			// The type prefix picks the media table. Anything that is not image or audio is looked
			// up as video.
			Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
					: "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
					: MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			return new File(queryData(context, contentUri, "_id=?", new String[]{split[1]}));
		}
		return changeTheUri2File(context, uri);
	}

	private static String queryData(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
		try {
			// Only the first row is read. No row, or a null cursor, gives "".
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
			return "";
		} finally {
			// The cursor is closed in finally, so the early return also closes it.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
