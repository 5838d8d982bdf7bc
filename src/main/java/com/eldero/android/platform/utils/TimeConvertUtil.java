package com.eldero.android.platform.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeConvertUtil {

	/**
	 * Epoch milliseconds as "yyyy-MM-dd HH:mm" (article pages).
	 */
	public static String formatDate2(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}
}
