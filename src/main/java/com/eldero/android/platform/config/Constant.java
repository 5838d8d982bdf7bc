/*
 * Every path field is derived from the package name under Android/data/<package>/ on external
 * storage. Until initBasePlatform runs, the paths and context are null.
 */
package com.eldero.android.platform.config;

import android.content.Context;
import android.os.Environment;

import com.eldero.android.platform.utils.ImageLoadUtil;

/**
 * Platform-wide context and cache folders, set once at start by initBasePlatform, which also
 * configures the image loader.
 */
public class Constant {
	public static Context context;
	public static String JSSDKNAME = "jssdk";
	public static String SYSTEM_SDCARDPATH;
	public static String SYSTEM_SPLASHPATH;
	public static String SYSTEM_INFOPICPATH;
	public static String SYSTEM_DOWNLOADPATH;
	public static String SYSTEM_ARTICLEPATH;
	public static String APP_UPDATEPATH;

	public static void initBasePlatform(String packageName, Context context) {
		Constant.context = context;
		// For example, package a.b gives <external>/Android/data/a.b/, and the splash folder
		// becomes .../a.b/splash/. Only the strings are built here; no folders are created.
		SYSTEM_SDCARDPATH = Environment.getExternalStorageDirectory() + "/Android/data/" + packageName + "/";
		SYSTEM_SPLASHPATH = SYSTEM_SDCARDPATH + "splash/";
		SYSTEM_INFOPICPATH = SYSTEM_SDCARDPATH + "infopic/";
		SYSTEM_DOWNLOADPATH = SYSTEM_SDCARDPATH + "download/";
		SYSTEM_ARTICLEPATH = SYSTEM_SDCARDPATH + "article/";
		APP_UPDATEPATH = SYSTEM_SDCARDPATH + "update/";
		// The image loader is set up last, after context is stored.
		ImageLoadUtil.init(context);
	}
}
