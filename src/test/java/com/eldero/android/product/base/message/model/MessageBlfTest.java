/*
 * Pages the message list through MessageBlf. Page one is asked for with an empty send time and
 * holds BaseConfig.LIST_COUNT entries. Page two is asked for with the send time of page one's last
 * entry. A reply whose list is an object rather than an array must fail, and getInfoList must
 * still hand back the stored first page.
 */
package com.eldero.android.product.base.message.model;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.android.testing.Replies;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageBlfTest extends PortalTestCase {

	@Test
	@SuppressWarnings("unchecked")
	public void messagesArePagedBySendTimeAndTheFirstPageKept() {
		Replies replies = new Replies();
		MessageBlf blf = new MessageBlf(Robolectric.buildActivity(Activity.class).setup().get(), replies);
		blf.requestInfoList("", 1);
		List<InfoListEntity> first = (List<InfoListEntity>) replies.next().obj;
		assertEquals(BaseConfig.LIST_COUNT, first.size());
		assertEquals("自然资源部部署春季国土绿化工作", first.get(0).getInfotitle());
		// The cursor is the last entry's send time, and with page number 2 the server returns the
		// two remaining entries.
		blf.requestInfoList(first.get(first.size() - 1).getSendtime(), 2);
		List<InfoListEntity> second = (List<InfoListEntity>) replies.next().obj;
		assertEquals(2, second.size());
		assertEquals("111", second.get(0).getInfoId());

		server.on("pushinfolist.do", r -> "{\"list\":{}}");
		blf.requestInfoList("", 1);
		assertEquals(BaseConfig.REQUEST_FAIL, replies.next().what);
		blf.getInfoList();
		// The stored list matches page one in size and first send time, so the failed request left
		// it untouched.
		List<InfoListEntity> stored = (List<InfoListEntity>) replies.next().obj;
		assertEquals(first.size(), stored.size());
		assertEquals(first.get(0).getSendtime(), stored.get(0).getSendtime());
	}
}
