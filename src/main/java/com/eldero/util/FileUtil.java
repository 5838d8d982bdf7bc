package com.eldero.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the older-version screens. A picked uri is turned into its file by the
 * product's platform.utils.FileUtil.
 */
public class FileUtil {
	public static File uriToFile(Context context, Uri uri) {
		return com.eldero.android.platform.utils.FileUtil.changeTheUri2FileKITKAT(context, uri);
	}

	public static File getFile(Context context, Uri uri) {
		return uriToFile(context, uri);
	}

	/** A copy that fails (unreadable source) is only printed, as the mailbox's callers expect. */
	public static void copyFile(File from, File to) {
		// The target path must name a parent directory; it is created before the copy.
		to.getParentFile().mkdirs();
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The last path segment of a path or URL, without its extension. */
	public static String getFileName(String path) {
		// Example: "a/b/photo.tar.gz" gives "photo.tar"; ".bashrc" keeps its whole name, as a
		// leading dot is not an extension.
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
