package com.eldero.android.platform.utils;

import com.eldero.common.util.CnToSpell;

/**
 * Chinese names to pinyin.
 */
public class CharacterParser {
	private static final CharacterParser INSTANCE = new CharacterParser();

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	public String getSelling(String chs) {
		return CnToSpell.getFullSpell(chs);
	}
}
