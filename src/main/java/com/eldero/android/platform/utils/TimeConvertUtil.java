package com.eldero.android.platform.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeConvertUtil {

	/**
	 * Epoch milliseconds as a date, e.g. 2016-04-16 (list items).
	 */
	public static String formatDate1(long time) {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
		// device's default time zone is used.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}

	/**
	 * Epoch milliseconds as date and time, e.g. 2016-04-16 09:30 (article heads).
	 */
	public static String formatDate2(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}
}
