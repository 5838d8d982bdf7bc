/*
 * Fetches the channel list from the test server, reads it back from storage, and checks that a
 * failed refresh leaves the stored channels in place. Each IndexFrameBlf call answers with one
 * Message on replies, which the test takes in call order.
 */
package com.eldero.android.product.base.indexFrame.model;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.android.testing.Replies;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IndexFrameBlfTest extends PortalTestCase {

	@Test
	@SuppressWarnings("unchecked")
	public void channelsAreFetchedStoredAndReadBackInOrder() {
		Replies replies = new Replies();
		IndexFrameBlf blf = new IndexFrameBlf(Robolectric.buildActivity(Activity.class).setup().get(), replies);
		blf.requestChannels();
		assertEquals(IndexFrameBlf.BASE_CHANNElS, replies.next().what);
		blf.getChannelsList();
		List<IndexFrameEntity> channels = (List<IndexFrameEntity>) replies.next().obj;
		assertEquals(4, channels.size());
		assertEquals("首页", channels.get(0).getName());
		assertEquals("服务号", channels.get(1).getName());
		assertEquals("2", channels.get(2).getType());
		assertEquals(1, channels.get(3).getChanneltype());

		// The first.do endpoint now answers with HTML instead of channel data, so the refresh
		// reports REQUEST_FAIL and the four stored channels must survive.
		server.on("first.do", r -> "<html>busy</html>");
		blf.requestChannels();
		assertEquals(BaseConfig.REQUEST_FAIL, replies.next().what);
		blf.getChannelsList();
		assertEquals(4, ((List<IndexFrameEntity>) replies.next().obj).size());
	}
}
