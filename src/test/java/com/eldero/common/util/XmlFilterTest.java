package com.eldero.common.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class XmlFilterTest {

	@Test
	public void replacesCharactersIllegalInXml() {
		XmlFilter f = new XmlFilter();
		assertEquals("a b\tc", f.filterIllegalCharacter("a\u0001b\tc", false));
		// With isWord only Word markup is filtered.
		assertEquals("a\u0001b", f.filterIllegalCharacter("a\u0001b", true));
		assertEquals("<p class=MsoNormal>x y</p>", f.filterIllegalCharacter("<p class=MsoNormal>x\u000By</p>", true));
		assertEquals("", f.filterIllegalCharacter("  ", false));
	}
}
