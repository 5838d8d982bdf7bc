package com.eldero.common.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class XmlFilterTest {

	@Test
	public void replacesCharactersIllegalInXml() {
		XmlFilter f = new XmlFilter();
		assertEquals("a b\tc", f.filterIllegalCharacter("a\u0001b\tc", false));
		// A supplementary character (an emoji, two UTF-16 chars) is legal and kept.
		assertEquals("a\uD83D\uDE00b", f.filterIllegalCharacter("a\uD83D\uDE00b", false));
		// With isWord only Word markup is filtered.
		assertEquals("a\u0001b", f.filterIllegalCharacter("a\u0001b", true));
		assertEquals("<p class=MsoNormal>x y</p>", f.filterIllegalCharacter("<p class=MsoNormal>x\u000By</p>", true));
		assertEquals("", f.filterIllegalCharacter("  ", false));
	}
}
