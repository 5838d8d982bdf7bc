package com.eldero.android.platform.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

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

	/**
	 * Writes text as UTF-8 to dir + name, creating the folder.
	 */
	public static void saveTxtFile(String text, String dir, String name) {
		File folder = new File(dir);
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Size of a file, or of a folder with everything in it, in megabytes.
	 */
	public static double getDirSize(File file) {
		return bytes(file) / 1024.0 / 1024.0;
	}

	private static long bytes(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += bytes(child);
		}
		return size;
	}
}
