/*
 * Checks PariseBlf against the test server. Counts are read through requestNums. A praise answers
 * PARISE, adds a "+1" tip view to the activity's window, and raises the good count from 0 to 1. A
 * refused praise, and one sent while the server is stopped, only show toasts and post no reply.
 */
package com.eldero.android.product.base.praise;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.android.testing.Replies;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class PariseBlfTest extends PortalTestCase {
	/**
	 * Shared by the helper and the tests, and the last test expects it to hold nothing.
	 */
	private final Replies replies = new Replies();

	/**
	 * Asks for the counts of info 101 and returns the entity carried by the single reply that
	 * follows.
	 */
	private PariseNumEntity counts(PariseBlf blf) {
		blf.requestNums("101", "1101", 1);
		return (PariseNumEntity) replies.next().obj;
	}

	@Test
	public void aPraiseRaisesTheCountAndShowsPlusOne() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PariseBlf blf = new PariseBlf(activity, replies);
		assertEquals("0", counts(blf).getGoodnum());
		assertEquals("1", counts(blf).getCommentnum());

		blf.requestParise("101", "1101", 1);
		assertEquals(PariseBlf.PARISE, replies.next().what);
		// The tip is added to the window manager as its own view, and index 1 is the view added
		// after the activity's window.
		View shown = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews().get(1);
		assertEquals("+1", ((TextView) shown.findViewById(R.id.tip)).getText().toString());
		assertEquals("1", counts(blf).getGoodnum());
	}

	@Test
	public void aRefusedOrFailedPraiseOnlyTellsTheUser() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PariseBlf blf = new PariseBlf(activity, replies);
		blf.requestParise("999", "1101", 1);
		// The server refuses id 999, and the toast carries its message.
		waitUntil(() -> "信息不存在".equals(ShadowToast.getTextOfLatestToast()));
		server.stop();
		blf.requestParise("101", "1101", 1);
		waitUntil(() -> activity.getString(R.string.parise_fail).equals(ShadowToast.getTextOfLatestToast()));
		// Neither the refused praise nor the failed one posts a reply.
		assertEquals(0, replies.size());
	}
}
