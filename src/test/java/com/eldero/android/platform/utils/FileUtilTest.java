/*
 * Round-trips text through FileUtil in a temporary folder. Saving again to the same name replaces
 * the file, and getDirSize sums nested files in megabytes. delFile removes the whole tree, after
 * which reading gives an empty string.
 */
package com.eldero.android.platform.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class FileUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savedTextReadsBackAndNestedFoldersAreSizedInMegabytesAndDeletedWhole() {
		String root = tmp.getRoot() + "/article/";
		FileUtil.saveTxtFile("{\"content\":\"政务公开\"}", root + "12/", "a1");
		FileUtil.saveTxtFile(new String(new char[512 * 1024]).replace('\0', 'x'), root + "12/deep/", "b2");
		assertEquals("{\"content\":\"政务公开\"}", FileUtil.readTxtFile(root + "12/a1"));

		FileUtil.saveTxtFile("new", root + "12/", "a1");
		assertEquals("new", FileUtil.readTxtFile(root + "12/a1"));
		// The size is taken after the overwrite: 512 × 1024 bytes of "x" plus the 3 bytes of
		// "new", which is 524291 bytes or about 0.5 MB, checked to 1e-9.
		assertEquals((512 * 1024 + 3) / 1024.0 / 1024.0, FileUtil.getDirSize(new File(root)), 1e-9);

		FileUtil.delFile(root);
		assertFalse(new File(root).exists());
		assertEquals("", FileUtil.readTxtFile(root + "12/a1"));
	}
}
