package com.eldero.android.platform.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into pinyin (lower case, no tones); other characters are kept.
 */
public class CharacterParser {
	/**
	 * There is one shared instance. The format is set only in the constructor and never changed
	 * afterwards.
	 */
	private static final CharacterParser INSTANCE = new CharacterParser();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	protected CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	/**
	 * The pinyin of each Chinese character (its first reading) joined, e.g. "北京" gives "beijing".
	 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		// Works one UTF-16 char at a time, so each half of a character outside the basic plane is
		// looked up on its own.
		for (char c : chs.toCharArray()) {
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// pinyin4j gives null for a character that is not Chinese, so letters, digits and
			// punctuation are appended unchanged.
			if (pinyin != null && pinyin.length > 0) {
				// A character with several readings always yields its first one.
				sb.append(pinyin[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
