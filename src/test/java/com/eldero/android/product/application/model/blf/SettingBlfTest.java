/*
 * Checks that SettingBlf reports the size of the files saved under the article path as text, and
 * that running ClearCache deletes that folder, after which the reported size is an empty string.
 * Replies collects the handler messages in the order they arrive.
 */
package com.eldero.android.product.application.model.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.android.testing.Replies;

import java.io.File;

import org.junit.Test;

public class SettingBlfTest extends PortalTestCase {

	@Test
	public void theCacheSizeIsShownAndClearingEmptiesIt() {
		// Removes the whole SD-card root first, so files left by earlier tests do not add to the
		// measured size.
		FileUtil.delFile(Constant.SYSTEM_SDCARDPATH);
		// 2048 ASCII characters make 2048 bytes, which is 2048 / 1024 = 2.00KB in the expected
		// text.
		FileUtil.saveTxtFile(new String(new char[2048]).replace('\0', 'a'), Constant.SYSTEM_ARTICLEPATH + "1101/", "page");
		Replies replies = new Replies();
		SettingBlf blf = new SettingBlf(replies);
		blf.initCacheSize();
		assertEquals("2.00KB", replies.next().obj);

		// ClearCache is an inner task of this SettingBlf, and it reports 789 once the files are
		// gone.
		blf.new ClearCache().execute();
		assertEquals(789, replies.next().what);
		assertFalse(new File(Constant.SYSTEM_ARTICLEPATH).exists());
		blf.initCacheSize();
		assertTrue("".equals(replies.next().obj));
	}
}
