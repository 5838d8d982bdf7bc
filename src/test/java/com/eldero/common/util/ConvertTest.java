package com.eldero.common.util;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ConvertTest {

	@Test
	public void cleansAndParsesValues() {
		// "NULL" becomes empty, and other values are trimmed.
		assertEquals("", Convert.getValue("NULL"));
		assertEquals("a", Convert.getValue(" a "));
		// A quote is doubled and the plus becomes its full-width form.
		assertEquals("a''b＋c", Convert.filterSQL(" a'b+c "));
		// Angle brackets become numeric entities, and "javascript" becomes full-width letters.
		assertEquals("&#60;script&#62;ｊａｖａｓｃｒｉｐｔ:x&#60;/script&#62;",
				Convert.filterXSS("<script>javascript:x</script>"));
		assertEquals(12, Convert.getStringValueInt(" 12 "));
		// Text that cannot be parsed gives the default.
		assertEquals(7, Convert.getStringValueInt("x", 7));
		// One row per CRLF line and one cell per bracket; convertTwoArray turns the rows back into
		// the same text.
		String[][] rows = Convert.convertOneArray("[a][b]\r\n[c][d]\r\n");
		assertEquals("d", rows[1][1]);
		assertEquals("[a][b]\r\n[c][d]\r\n", Convert.convertTwoArray(rows));
	}

	@Test
	public void randomColourDrawsFromEveryHexDigit() {
		Set<Character> seen = new HashSet<Character>();
		// 1000 draws, so both ends of the digits and both letter cases should appear.
		for (int i = 0; i < 1000; i++) {
			String c = Convert.getRondomColor();
			assertTrue(c, c.matches("[0-9A-Fa-f]{6}"));
			for (char ch : c.toCharArray())
				seen.add(ch);
		}
		assertTrue(seen.toString(), seen.contains('0') && seen.contains('9') && seen.contains('A') && seen.contains('a'));
	}

	@Test
	public void formatsAndParsesDates() {
		// Parts without zero padding come out padded to two digits.
		assertEquals("2024-01-05 03:04:05", DateFormat.formatDate("2024-1-5 3:4:5", DateFormat.LONG_DATE_TIME));
		assertEquals("2024-01-05", DateFormat.formatDate(DateFormat.getDate("2024-1-5", DateFormat.DATE_DAY), ""
				).substring(0, 10));
		// An unparsable date gives null.
		assertNull(DateFormat.getDate("not a date", DateFormat.DATE_DAY));
	}
}
