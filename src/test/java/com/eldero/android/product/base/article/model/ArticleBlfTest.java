/*
 * Checks ArticleBlf against the portal server. requestSingleContent answers with a CONTENT message
 * whose Bundle holds the ArticleEntity and the built HTML page, and it writes the page to a cache
 * file. An unknown id gives an empty page and a "信息不存在" toast. requestContent answers a picture
 * set with CONTENT_PICS and its picture list, or with REQUEST_FAIL once the server is stopped.
 */
package com.eldero.android.product.base.article.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.eldero.android.platform.config.Constant;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.android.testing.Replies;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.util.MD5;

public class ArticleBlfTest extends PortalTestCase {
	private final Replies replies = new Replies();

	private static InfoListEntity entry(String id, String res) {
		// An entry of info type "1" with the given info id and resource id. These are the fields
		// the single-content request is given here.
		InfoListEntity entity = new InfoListEntity();
		entity.setInfoId(id);
		entity.setResourceId(res);
		entity.setInfoType("1");
		return entity;
	}

	@Test
	public void anArticleIsBuiltIntoAPageAndCached() {
		ArticleBlf blf = new ArticleBlf(Robolectric.buildActivity(Activity.class).setup().get(), replies);
		blf.requestSingleContent(entry("102", "1101"));
		Message msg = replies.next();
		assertEquals(ArticleBlf.CONTENT, msg.what);
		Bundle bundle = (Bundle) msg.obj;
		ArticleEntity article = (ArticleEntity) bundle.getSerializable("contentEntity");
		assertEquals("全国耕地保护工作会议召开", article.getTitle());
		String page = bundle.getString("content");
		assertTrue(page.contains(article.getTitle()) && page.contains("<p>全国耕地保护工作会议召开。详细内容请阅读全文。</p>"));
		// The cached page lies in a folder named by the resource id, under a file named by the MD5
		// of the info id. It must be non-empty.
		assertTrue(new File(Constant.SYSTEM_ARTICLEPATH + "1101/" + MD5.md5("102")).length() > 0);

		// The server has no info 999. The reply still arrives, but with an empty content string
		// and a toast.
		blf.requestSingleContent(entry("999", "1101"));
		bundle = (Bundle) replies.next().obj;
		assertEquals("", bundle.getString("content"));
		assertEquals("信息不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPictureSetComesWithItsPictures() {
		ArticleBlf blf = new ArticleBlf(Robolectric.buildActivity(Activity.class).setup().get(), replies);
		blf.requestContent("119", "1199");
		Message msg = replies.next();
		assertEquals(ArticleBlf.CONTENT_PICS, msg.what);
		ArticleEntity set = (ArticleEntity) msg.obj;
		// Set 119 of resource 1199 holds three pictures, each with a .png address.
		assertEquals(3, set.getPicsList().size());
		assertTrue(set.getPicsList().get(0).getPicUrl().endsWith(".png"));

		server.stop();
		blf.requestContent("119", "1199");
		assertEquals(BaseConfig.REQUEST_FAIL, replies.next().what);
	}
}
