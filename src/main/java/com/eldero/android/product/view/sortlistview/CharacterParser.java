package com.eldero.android.product.view.sortlistview;

/**
 * Pinyin of names for the A-Z sorted lists; the same conversion as the platform parser.
 */
public class CharacterParser extends com.eldero.android.platform.utils.CharacterParser {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final CharacterParser INSTANCE = new CharacterParser();

	public static CharacterParser getInstance() {
		return INSTANCE;
	}
}
