/*
 * Unit-tests the Convert string, array and file helpers and DateFormat parsing and formatting,
 * each case pinned by exact expected output.
 */
package com.eldero.common.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConvertTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void cleansAndParsesValues() {
		assertEquals("", Convert.getValue("NULL"));
		assertEquals("a", Convert.getValue(" a "));
		// After the outer spaces are trimmed, each quote is doubled and the plus sign becomes its
		// fullwidth form.
		assertEquals("a''b＋c", Convert.filterSQL(" a'b+c "));
		assertEquals("&#60;script&#62;ｊａｖａｓｃｒｉｐｔ:x&#60;/script&#62;",
				Convert.filterXSS("<script>javascript:x</script>"));
		assertEquals(12, Convert.getStringValueInt(" 12 "));
		assertEquals(7, Convert.getStringValueInt("x", 7));
		// Each bracketed cell is a column and each CRLF ends a row, so [c][d] is row 1 and
		// rows[1][1] is d; convertTwoArray writes the same text back.
		String[][] rows = Convert.convertOneArray("[a][b]\r\n[c][d]\r\n");
		assertEquals("d", rows[1][1]);
		assertEquals("[a][b]\r\n[c][d]\r\n", Convert.convertTwoArray(rows));
		// a blank line between the rows, and a second row wider than the first
		rows = Convert.convertOneArray("[a]\r\n\r\n[c][d]");
		assertEquals(2, rows.length);
		assertEquals("d", rows[1][1]);
	}

	/**
	 * The timeout turns a replace or split that never returns into a test failure.
	 */
	@Test(timeout = 10000)
	public void replacesAndSplitsOnASpace() {
		assertEquals("a&nbsp;b&nbsp;c", Convert.replaceString("a b c", " ", "&nbsp;"));
		assertEquals("[a, b, c]", Arrays.toString(Convert.split("a b c", " ")));
		assertEquals("[a, b]", Arrays.toString(Convert.split("a\tb", "\t")));
	}

	@Test
	public void copiesADirectoryIntoTheDestination() throws Exception {
		File src = tmp.newFolder("src");
		new File(src, "sub").mkdir();
		Files.write(new File(src, "a.txt").toPath(), "a".getBytes());
		Files.write(new File(src, "sub/b.txt").toPath(), "b".getBytes());
		File dst = new File(tmp.getRoot(), "dst");
		new Convert().copyDirectiory(src.getPath(), dst.getPath());
		assertEquals("a", new String(Files.readAllBytes(new File(dst, "a.txt").toPath())));
		assertEquals("b", new String(Files.readAllBytes(new File(dst, "sub/b.txt").toPath())));
		// The source still holds its file and its subdirectory, so the copy leaves it in place.
		assertEquals(2, src.list().length);
	}

	@Test
	public void randomColourDrawsFromEveryHexDigit() {
		Set<Character> seen = new HashSet<Character>();
		// A thousand draws of six hex digits each must together include 0, 9 and both cases of a.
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
		assertEquals("2024-01-05 03:04:05", DateFormat.formatDate("2024-1-5 3:4:5", DateFormat.LONG_DATE_TIME));
		// An empty pattern is passed, and only the first 10 characters, the date part, are
		// compared.
		assertEquals("2024-01-05", DateFormat.formatDate(DateFormat.getDate("2024-1-5", DateFormat.DATE_DAY), ""
				).substring(0, 10));
		assertNull(DateFormat.getDate("not a date", DateFormat.DATE_DAY));
	}
}
