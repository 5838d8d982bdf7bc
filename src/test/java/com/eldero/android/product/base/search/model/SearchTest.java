/*
 * Tests SearchService and SearchHistoryBlf through a Replies queue. A title search answers with
 * MessageBlf.INFO_LIST and a list, page 2 of a two-result search is empty, hot words answer with
 * code 11111, and a stopped server gives REQUEST_FAIL and the bad_net toast. The history test
 * empties the store, inserts six words, and expects only the five newest back, newest first.
 */
package com.eldero.android.product.base.search.model;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.message.model.MessageBlf;
import com.eldero.android.product.base.search.entity.HotsearchEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.android.testing.Replies;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends PortalTestCase {
	private final Replies replies = new Replies();

	@Test
	@SuppressWarnings("unchecked")
	public void titlesAreSearchedAndHotWordsListed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SearchService search = new SearchService(activity, replies);
		search.requestInfoList("耕地", "", 1);
		Message msg = replies.next();
		assertEquals(MessageBlf.INFO_LIST, msg.what);
		List<InfoListEntity> found = (List<InfoListEntity>) msg.obj;
		assertEquals(2, found.size());
		assertEquals("关于加强耕地保护的通知", found.get(1).getInfotitle());
		// Both results fit on page 1, so page 2 returns an empty list rather than a failure.
		search.requestInfoList("耕地", "", 2);
		assertEquals(0, ((List<InfoListEntity>) replies.next().obj).size());

		search.reqestHotsearch();
		msg = replies.next();
		assertEquals(11111, msg.what);
		assertEquals("耕地", ((List<HotsearchEntity>) msg.obj).get(0).getName());

		server.stop();
		search.requestInfoList("耕地", "", 1);
		assertEquals(BaseConfig.REQUEST_FAIL, replies.next().what);
		// A failed request shows the bad_net string, not the server's text.
		assertEquals(activity.getString(R.string.bad_net), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void historyKeepsTheFiveNewestWords() throws Exception {
		SearchHistoryBlf history = new SearchHistoryBlf(Robolectric.buildActivity(Activity.class).setup().get(), replies);
		// Clearing first makes the count below depend only on this test's inserts, and the clear
		// answers with code 444.
		history.deleteall();
		assertEquals(444, replies.next().what);
		for (String word : new String[]{"土地", "矿产", "海洋", "测绘", "地质", "耕地"}) {
			HotsearchEntity entity = new HotsearchEntity();
			entity.setName(word);
			history.insertCollection(entity);
			// A few milliseconds between inserts keep their times apart, so the expected order
			// holds.
			Thread.sleep(3);
		}
		history.getInfoList();
		Message msg = replies.next();
		assertEquals(333, msg.what);
		List<HotsearchEntity> words = (List<HotsearchEntity>) msg.obj;
		// Six words go in and five come back: the oldest, "土地", is dropped, so the last word kept
		// is "矿产", the second one inserted.
		assertEquals(5, words.size());
		assertEquals("耕地", words.get(0).getName());
		assertEquals("矿产", words.get(4).getName());
	}
}
