package com.eldero.android.platform.utils;

import java.util.regex.Pattern;

public class StringUtil {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * True when the text is an e-mail address (name@domain.tld).
	 */
	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}

	/**
	 * True when the text holds an emoji: a character outside the basic plane, or one of the
	 * symbol and dingbat blocks.
	 */
	public static boolean containsEmoji(String str) {
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Surrogate halves catch every code point above U+FFFF. In the basic plane, only these
			// two ranges count. str must not be null.
			if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || (c >= 0x2B00 && c <= 0x2BFF)) {
				return true;
			}
		}
		return false;
	}
}
