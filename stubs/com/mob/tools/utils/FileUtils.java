/*
 * Stand-in for the file helpers of MobSDK's tools library, which no registry serves: the one call
 * the app makes, a File for a path.
 */
package com.mob.tools.utils;

import java.io.File;

public class FileUtils {

	public static File getFileByPath(String filePath) {
		return filePath == null || filePath.trim().length() == 0 ? null : new File(filePath);
	}
}
