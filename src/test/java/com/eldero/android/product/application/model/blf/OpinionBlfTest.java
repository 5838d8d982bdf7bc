/*
 * Checks the feedback logic against the test portal server. A sent feedback is answered with an
 * OPINION_UPLOAD message, and a list request is answered with OPINION_LIST carrying a List of
 * OpinionEntity with the newest entry first. Every request is followed by one replies.next(), so
 * requests and reads must stay paired and in order. The second test shows that a blank upload, an
 * empty list body and a stopped server each give a failure code instead of data.
 */
package com.eldero.android.product.application.model.blf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Message;

import com.eldero.android.product.application.model.entity.OpinionEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.android.testing.Replies;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OpinionBlfTest extends PortalTestCase {
	/**
	 * Collects the handler messages of each request; next() hands back the reply to the oldest
	 * request not yet read.
	 */
	private final Replies replies = new Replies();

	@Test
	@SuppressWarnings("unchecked")
	public void sentFeedbackHeadsTheList() {
		OpinionBlf blf = new OpinionBlf(Robolectric.buildActivity(Activity.class).setup().get(), replies);
		blf.requestUploadfeed("地图加载慢", "13800000000", "");
		assertEquals(OpinionBlf.OPINION_UPLOAD, replies.next().what);
		// The first page, asked with an empty first argument, holds two entries, and the feedback
		// just sent is the first of them.
		blf.requestList("", 1, "");
		Message msg = replies.next();
		assertEquals(OpinionBlf.OPINION_LIST, msg.what);
		List<OpinionEntity> list = (List<OpinionEntity>) msg.obj;
		assertEquals(2, list.size());
		assertEquals("地图加载慢", list.get(0).getVc_content());
		// Page 2 is asked with the creation time of the head entry, and its first entry is the
		// older feedback the server already holds.
		blf.requestList(list.get(0).getVc_createtime(), 2, "");
		assertEquals("希望增加离线阅读。", ((List<OpinionEntity>) replies.next().obj).get(0).getVc_content());
	}

	@Test
	public void failuresAreToldApart() {
		OpinionBlf blf = new OpinionBlf(Robolectric.buildActivity(Activity.class).setup().get(), replies);
		// Content made only of a space is answered with REQUEST_FAIL rather than OPINION_UPLOAD.
		blf.requestUploadfeed(" ", "", "");
		assertEquals(BaseConfig.REQUEST_FAIL, replies.next().what);
		// The list endpoint now answers with an empty JSON array, and the list request reports 444
		// instead of an empty OPINION_LIST.
		server.on("feedback/list.do", r -> "[]");
		blf.requestList("", 1, "");
		assertEquals(444, replies.next().what);
		// With the server stopped, the upload still reports REQUEST_FAIL and the list still
		// reports 444, so each request keeps its own failure code whatever the cause.
		server.stop();
		blf.requestUploadfeed("地图加载慢", "", "");
		assertEquals(BaseConfig.REQUEST_FAIL, replies.next().what);
		blf.requestList("", 1, "");
		assertEquals(444, replies.next().what);
	}
}
