/*
 * Verifies the order in which BaseActivity runs its setup hooks, using a subclass that records
 * each call. Views are injected before prepareParams, then initWidget and initData run in that
 * order, and BaseActivity.context is the new activity. A message sent to the activity's handler
 * reaches handleMessage once the main looper runs.
 */
package com.eldero.android.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.testing.PortalTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class BaseActivityTest extends PortalTestCase {

	@ContentView(R.layout.product_splash)
	public static class HookActivity extends BaseActivity {
		final List<String> calls = new ArrayList<String>();
		@ViewInject(R.id.splash_title_txt)
		TextView title;

		@Override
		public void prepareParams() {
			super.prepareParams();
			// Records whether title was injected before this hook ran.
			calls.add("prepareParams " + (title != null));
		}

		@Override
		public void initWidget() {
			super.initWidget();
			calls.add("initWidget");
		}

		@Override
		public void initData() {
			super.initData();
			calls.add("initData");
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			calls.add("message " + msg.what);
		}
	}

	@Test
	public void onCreateInjectsThenRunsTheHooksInOrderAndHandlerMessagesReachHandleMessage() {
		// Only create() runs, so every hook asserted below fires during onCreate.
		HookActivity activity = Robolectric.buildActivity(HookActivity.class).create().get();
		assertSame(activity, BaseActivity.context);
		assertEquals("[prepareParams true, initWidget, initData]", activity.calls.toString());

		activity.handler.sendEmptyMessage(7);
		// The message is queued; idling the looper delivers it as the fourth recorded call.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("message 7", activity.calls.get(3));
	}
}
