/*
 * Checks that a new classify flag which arrives without its classes is not kept as current: the
 * first reply fails, and the second, with the same flag, stores its class.
 */
package com.eldero.android.product.base.subscribe.model;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.android.testing.Replies;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SubscribeBlfTest extends PortalTestCase {
	private final Replies replies = new Replies();

	@Test
	public void aNewFlagWithoutItsClassesIsNotKeptAsCurrent() {
		int[] calls = { 0 };
		// calls[0]++ yields 0 only for the first request, so only that reply lacks the classify
		// array.
		server.on("bookcatesdimension.do", r -> calls[0]++ == 0 ? "{\"flag\":\"7\"}"
				: "{\"flag\":\"7\",\"classify\":[{\"classname\":\"民生\"}]}");
		SubscribeBlf blf = new SubscribeBlf(Robolectric.buildActivity(Activity.class).setup().get(), replies);
		blf.requestSubClassify();
		assertEquals(BaseConfig.REQUEST_FAIL, replies.next().what);
		blf.requestSubClassify();
		assertEquals(SubscribeBlf.SUBCLASSIFY, replies.next().what);
		assertEquals("民生", blf.getSubClassify().get(0).getClassname());
	}
}
