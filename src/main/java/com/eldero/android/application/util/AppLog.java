/*
 * Writes debug messages to logcat under the tag AppLog.
 */
package com.eldero.android.application.util;

import android.util.Log;

/**
 * 调试日志
 */
public class AppLog {
	public static void log(String msg) {
		Log.d("AppLog", msg);
	}
}
