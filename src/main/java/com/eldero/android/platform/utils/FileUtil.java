package com.eldero.android.platform.utils;

import java.io.File;

public class FileUtil {

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static void delFile(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
