package com.eldero.util;

import com.eldero.common.util.DateFormat;

import java.util.Date;

/** Dates of the older-version screens, e.g. 2016-04-16 09:30. */
public class DateUtils {
	/**
	 * time is milliseconds since the epoch, as Date takes it.
	 */
	public static String formatDate(long time) {
		return DateFormat.formatDate(new Date(time), DateFormat.DATE_TIME);
	}
}
