/*
 * Checks LogWriter's static settings. Console output is filtered by level and comes in an exact
 * one-line format, and file output goes either to one named file or to a dated file in a
 * directory.
 */
package com.eldero.common.log;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogWriterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The settings are static and outlive a test, so each test's changes are undone here.
	 */
	@After
	public void reset() {
		LogWriter.setStyle(0);
		LogWriter.setLevel(LogWriter.WARNING);
		LogWriter.setLogFileName("");
		LogWriter.setLogFileNamePrefix("");
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void writesToTheConsoleAtItsLevel() {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Captures System.out; the finally restores it even if a log call throws.
		System.setOut(new PrintStream(buf, true));
		try {
			LogWriter.error("boom", LogWriterTest.class);
			LogWriter.debug("hidden");
		} finally {
			System.setOut(old);
		}
		String out = buf.toString();
		// The whole output must be one error line (date without year, tag, level, two spaces, the
		// caller's class, then the message), so the debug call must add nothing.
		assertTrue(out, out.matches("\\[\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\] \\[JCMS\\] \\[error\\]:  \\(class "
				+ LogWriterTest.class.getName() + "\\) boom\\R"));
	}

	@Test
	public void writesToOneFileOrAFileADay() throws Exception {
		File one = new File(tmp.getRoot(), "one.log");
		LogWriter.setStyle(1);
		LogWriter.setLogFileName(one.getPath());
		LogWriter.setLevel(LogWriter.DEBUG);
		LogWriter.warning("first");
		LogWriter.debug("second");
		String text = read(one);
		assertTrue(text, text.contains("[warning]: first") && text.contains("[debug]: second"));

		// Style 2 takes the file name as a directory and writes to the prefix, the yyyy-MM-dd date
		// and .txt.
		LogWriter.setStyle(2);
		LogWriter.setLogFileName(tmp.getRoot().getPath());
		LogWriter.setLogFileNamePrefix("app");
		LogWriter.message("daily");
		File day = new File(tmp.getRoot(), "app" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
		assertTrue(read(day).contains("[message]: daily"));
		assertFalse(read(one).contains("daily"));
	}
}
