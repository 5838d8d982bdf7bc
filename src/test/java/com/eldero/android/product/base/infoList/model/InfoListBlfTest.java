/*
 * Covers InfoListBlf paging, banners, column cards, article detail and failure handling against
 * the test server. Every request answers with exactly one Message on replies, and the test reads
 * each one before it makes the next call. The page helper hides where an answer keeps its list,
 * and each test builds its own InfoListBlf on a fresh activity.
 */
package com.eldero.android.product.base.infoList.model;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Message;

import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.android.testing.Replies;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InfoListBlfTest extends PortalTestCase {
	private final Replies replies = new Replies();
	private InfoListBlf blf;

	private InfoListBlf blf() {
		return new InfoListBlf(Robolectric.buildActivity(Activity.class).setup().get(), replies);
	}

	@SuppressWarnings("unchecked")
	private static List<InfoListEntity> page(Message msg) {
		return (List<InfoListEntity>) (msg.obj != null ? msg.obj : msg.getData().getSerializable("infolist"));
	}

	@Test
	public void aRefreshIsStoredAndTheNextPageFollowsTheLastEntry() {
		blf = blf();
		// Page 1 with empty top and order ids is a refresh, and its entries are stored for
		// getInfoList later.
		blf.requestInfoList("1101", "", "", "", 1, false);
		Message msg = replies.next();
		assertEquals(InfoListBlf.INFO_LIST, msg.what);
		assertEquals("0", msg.getData().getString("infoisnull"));
		List<InfoListEntity> first = page(msg);
		assertEquals(BaseConfig.LIST_COUNT, first.size());
		assertEquals("101", first.get(0).getInfoId()); // pinned
		assertEquals("要闻", first.get(0).getResName());

		InfoListEntity last = first.get(first.size() - 1);
		// The last entry's topId and orderId are the cursor for page 2, and the server answers
		// with the remaining two entries, starting at 111.
		blf.requestInfoList("1101", "" + last.getTopId(), "" + last.getOrderId(), "", 2, false);
		List<InfoListEntity> second = page(replies.next());
		assertEquals(2, second.size());
		assertEquals("111", second.get(0).getInfoId());

		blf.getInfoList("1101");
		msg = replies.next();
		assertEquals(123, msg.what);
		// The stored size equals page 1 alone, so page 2's entries are not added to storage.
		assertEquals(first.size(), page(msg).size());
		assertEquals("101", page(msg).get(0).getInfoId());
	}

	@Test
	public void bannersColumnsWithListsAndDetail() {
		blf = blf();
		// The final true asks for banners, and the answer is tagged BANNER_LIST.
		blf.requestInfoList("1199", "", "", "", 1, true);
		assertEquals(InfoListBlf.BANNER_LIST, replies.next().what);
		blf.getBannerInfoList("1199");
		Message msg = replies.next();
		assertEquals(InfoListBlf.BANNER_LIST, msg.what);
		assertEquals("4", page(msg).get(0).getInfoType());

		// Two comma-separated columns on page 1 answer COLUMNWITHLIST, and getFatherInfo then
		// returns CARD_LIST_COUNT entries per column, hence twice that count.
		blf.requestColumnWithInfoList("4301,4302", "", "", "", 1, false);
		assertEquals(InfoListBlf.COLUMNWITHLIST, replies.next().what);
		blf.getFatherInfo("4301,4302");
		assertEquals(2 * BaseConfig.CARD_LIST_COUNT, page(replies.next()).size());
		// One column on page 2 answers CARDWITHLIST, and its entries belong to that column.
		blf.requestColumnWithInfoList("4302", "", "", "", 2, false);
		msg = replies.next();
		assertEquals(InfoListBlf.CARDWITHLIST, msg.what);
		assertEquals("4302", page(msg).get(0).getResourceId());

		blf.requestInfodetail("", "4001");
		msg = replies.next();
		assertEquals(InfoListBlf.INFO_DETAIL, msg.what);
		assertEquals("国土资源概况", ((InfoListEntity) msg.obj).getInfotitle());
		// An unknown article id gives REQUEST_FAIL rather than an empty detail.
		blf.requestInfodetail("", "9999");
		assertEquals(BaseConfig.REQUEST_FAIL, replies.next().what);
	}

	@Test
	public void failuresKeepTheStoredPage() {
		blf = blf();
		blf.requestInfoList("1102", "", "", "", 1, false);
		assertEquals(3, page(replies.next()).size());

		// Three failures in turn: the handler throws, then answers with truncated JSON, then the
		// server is stopped. Each one must give REQUEST_FAIL.
		server.on("infolist.do", r -> {
			throw new IllegalStateException("down");
		});
		blf.requestInfoList("1102", "", "", "", 1, false);
		assertEquals(BaseConfig.REQUEST_FAIL, replies.next().what);
		server.on("infolist.do", r -> "{\"resource\":[");
		blf.requestInfoList("1102", "", "", "", 1, false);
		assertEquals(BaseConfig.REQUEST_FAIL, replies.next().what);
		server.stop();
		blf.requestInfoList("1102", "", "", "", 1, false);
		assertEquals(BaseConfig.REQUEST_FAIL, replies.next().what);

		// The three entries stored by the first successful refresh can still be read.
		blf.getInfoList("1102");
		assertEquals(3, page(replies.next()).size());
	}
}
