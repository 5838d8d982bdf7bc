/*
 * Checks how ColumnBlf stores a channel's columns and answers through a Replies handler, reading
 * one message at a time with replies.next().
 */
package com.eldero.android.product.base.column.model;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Message;

import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.android.testing.Replies;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ColumnBlfTest extends PortalTestCase {
	private final Replies replies = new Replies();

	@SuppressWarnings("unchecked")
	private List<ColumnEntity> stored(ColumnBlf blf, String channel) {
		blf.getAllcolInfo(channel);
		return (List<ColumnEntity>) replies.next().obj;
	}

	@Test
	public void aChannelsColumnsAreStoredAndAnUnchangedFlagKeepsThem() {
		ColumnBlf blf = new ColumnBlf(Robolectric.buildActivity(Activity.class).setup().get(), replies);
		blf.requestAllcolUrl("40");
		assertEquals(ColumnBlf.RESOURCE_INFO, replies.next().what);
		List<ColumnEntity> columns = stored(blf, "40");
		assertEquals(2, columns.size());
		assertEquals("国土", columns.get(0).getResourceName());
		assertEquals("3", columns.get(1).getInventtype());

		// Asking again is answered with REQUEST_FAIL, yet the two stored columns are still there.
		blf.requestAllcolUrl("40");
		assertEquals(BaseConfig.REQUEST_FAIL, replies.next().what);
		assertEquals(2, stored(blf, "40").size());

		blf.requestColUrl("10");
		assertEquals(ColumnBlf.RESOURCE_INFO, replies.next().what);
		assertEquals("通知公告", blf.getColInfo("10", "10").get(2).getResourceName());
	}

	@Test
	public void aNewFlagWithoutItsColumnsIsNotKeptAsCurrent() {
		int[] calls = { 0 };
		// The first reply carries flag 7 without a resource array and fails. The second carries
		// the same flag with one column, which is stored only if the failed reply did not leave
		// flag 7 as current.
		server.on("chancates.do", r -> calls[0]++ == 0 ? "{\"flag\":\"7\"}"
				: "{\"flag\":\"7\",\"resource\":[{\"resourcename\":\"国土\"}]}");
		ColumnBlf blf = new ColumnBlf(Robolectric.buildActivity(Activity.class).setup().get(), replies);
		blf.requestAllcolUrl("40");
		assertEquals(BaseConfig.REQUEST_FAIL, replies.next().what);
		blf.requestAllcolUrl("40");
		assertEquals(ColumnBlf.RESOURCE_INFO, replies.next().what);
		assertEquals("国土", stored(blf, "40").get(0).getResourceName());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void cardColumnsComeAPageAtATime() {
		ColumnBlf blf = new ColumnBlf(Robolectric.buildActivity(Activity.class).setup().get(), replies);
		blf.requestCardColUrl("4002", "1", "");
		assertEquals(ColumnBlf.RESOURCE_INFO, replies.next().what);
		List<ColumnEntity> first = blf.getColInfo("4002", "4002");
		assertEquals(2, first.size());
		// Page 2 is asked for with the orderid of the last column on page 1.
		blf.requestCardColUrl("4002", "2", "" + first.get(1).getOrderid());
		Message more = replies.next();
		assertEquals(ColumnBlf.RESOURCE_MOREINFO, more.what);
		assertEquals("海洋", ((List<ColumnEntity>) more.obj).get(0).getResourceName());

		// With the server stopped, the next request fails.
		server.stop();
		blf.requestColUrl("20");
		assertEquals(BaseConfig.REQUEST_FAIL, replies.next().what);
	}
}
