/*
 * Pinyin is joined in lower case, with ü written as v and non-Chinese characters kept. First
 * letters keep zh as a whole initial.
 */
package com.eldero.common.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class CnToSpellTest {

	@Test
	public void spellsAChineseName() {
		assertEquals("zhangsanfeng", CnToSpell.getFullSpell("张三丰"));
		assertEquals("lvseyinxingabc", CnToSpell.getFullSpell("绿色银行abc"));
		assertEquals("zhrmghg", CnToSpell.getFirstSpell("中华人民共和国"));
		assertEquals(" ", CnToSpell.getFullSpell(" "));
	}
}
