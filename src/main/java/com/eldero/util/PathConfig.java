package com.eldero.util;

import com.eldero.android.platform.config.Constant;

/** The app's folder on the storage card (set up by Constant.initBasePlatform). */
public class PathConfig {
	/**
	 * Copied once when this class loads; later changes to Constant are not followed.
	 */
	public static String rootPath = Constant.SYSTEM_SDCARDPATH;
}
