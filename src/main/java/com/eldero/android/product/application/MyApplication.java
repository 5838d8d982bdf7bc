/*
 * Application entry point that sets up process-wide state. onCreate initialises the xUtils and
 * MobSDK libraries, stores the application context and package name in static fields, reads and
 * persists the push-notification switch, records the system brightness, and then builds the cache
 * directories. The static helpers read those static fields, so they work only after onCreate has
 * assigned them. A handler field lets one screen pass its ReaderHandler to others through the
 * application object.
 */
package com.eldero.android.product.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;

import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.product.application.control.receiver.XGPushSwitch;
import com.eldero.android.product.base.reader.control.fragment.ReaderShelfFragment;
import com.mob.MobApplication;
import com.mob.MobSDK;

import java.io.File;

import org.xutils.x;

public class MyApplication extends MobApplication {
	private static MyApplication mInstance = null;
	public static Context context;
	public static String PACKAGENAME;
	public static String SYSTEM_OFFICE_SDCARDPATH = null;
	public static String SYSTEM_Reader_SDCARDPATH = null;
	public static String SYSTEM_ZIP = null;
	public static String OFFLINE_FILEDOWNLOAD = null;
	private static boolean ispushopen;
	private SharedPreferences sharedPreferences;
	private Handler handler;
	private ReaderShelfFragment.ReaderHandler handler1 = null;

	@Override
	public void onCreate() {
		super.onCreate();
		x.Ext.init(this);
		x.Ext.setDebug(false);
		// Must be set before initCachePath and initjssdk run, because both read this static
		// context.
		context = getApplicationContext();
		Constant.initBasePlatform(getPackageName(), context);
		MobSDK.init(context);
		mInstance = this;
		sharedPreferences = getSharedPreferences("config_info",
				Context.MODE_PRIVATE);

		// Push is on unless the user switched it off; the flag is written back below as read.
		ispushopen = sharedPreferences.getBoolean("issetting_pushopen", true);
		// Handed to XGPushSwitch; a message with what == 0 stores the push flag as on, and any
		// other value stores it as off.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {
					sharedPreferences.edit().putBoolean("issetting_pushopen", true)
							.commit();
				} else {
					sharedPreferences.edit().putBoolean("issetting_pushopen", false)
							.commit();
				}
			}
		};
		sharedPreferences.edit().putBoolean("issetting_pushopen", ispushopen)
				.commit();
		if (ispushopen) {
			new XGPushSwitch(handler, context);
			XGPushSwitch.initXGPush();
		}
		// Each launch records the current system brightness and resets the night-mode flag to
		// false.
		int brightnessvalue = ScreenOperationUtil.getSystemBrightness(context);
		SharedPrefsUtil.put(context, "brightnessvalue", brightnessvalue);
		SharedPrefsUtil.put(context, "brightnessnight", false);
		// PACKAGENAME has to be set before initCachePath, because every cache path is built from
		// it.
		PACKAGENAME = context.getPackageName();
		initCachePath();
		initjssdk();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installs the secondary dex files before onCreate runs, so classes outside the main dex
		// can load.
		MultiDex.install(this);
	}

	public static void initjssdk() {
		// 读取应用的 meta-data，结果未使用
		try {
			context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package only prints the stack trace, and startup carries on.
			e.printStackTrace();
		}
	}

	/**
	 * 缓存目录设定
	 */
	public static void initCachePath() {
		try {
			// 办事
			SYSTEM_OFFICE_SDCARDPATH = Environment
					.getExternalStorageDirectory()
					+ "/Android/data/"
					+ PACKAGENAME + "/offline";
			// 阅读
			SYSTEM_Reader_SDCARDPATH = Environment
					.getExternalStorageDirectory()
					+ "/Android/data/"
					+ PACKAGENAME + "/readerload/";
		} catch (Exception e) {
			// If reading external storage throws, the paths fall back to the fixed /mnt/sdcard
			// root with the same folder layout.
			e.printStackTrace();
			// 办事
			SYSTEM_OFFICE_SDCARDPATH = "/mnt/sdcard/Android/data/"
					+ PACKAGENAME + "/offline";
			// 阅读
			SYSTEM_Reader_SDCARDPATH = "/mnt/sdcard/Android/data/"
					+ PACKAGENAME + "/readerload/";
		}
		// The offline path has no trailing slash, so each suffix adds one; for package pkg this
		// gives <root>/Android/data/pkg/offline/download/ and
		// <root>/Android/data/pkg/offline/zip/.
		OFFLINE_FILEDOWNLOAD = SYSTEM_OFFICE_SDCARDPATH + "/download/";
		SYSTEM_ZIP = SYSTEM_OFFICE_SDCARDPATH + "/zip/";

		File downloadFile = new File(OFFLINE_FILEDOWNLOAD);
		if (!downloadFile.exists()) {
			// mkdirs also creates any missing parents, such as the offline folder itself.
			downloadFile.mkdirs();
		}

		File zipFile = new File(SYSTEM_ZIP);
		if (!zipFile.exists()) {
			zipFile.mkdirs();
		}

		File read_downloadFile = new File(SYSTEM_Reader_SDCARDPATH);
		if (!read_downloadFile.exists()) {
			read_downloadFile.mkdirs();
		}
	}

	public void setHandler(ReaderShelfFragment.ReaderHandler handler) {
		// Holds the reader shelf's handler so other components can fetch it with getHandler; it
		// stays null until this is called.
		handler1 = handler;
	}

	public ReaderShelfFragment.ReaderHandler getHandler() {
		return handler1;
	}
}
