/*
 * Drives a PullRefeshAndLoadMore list under Robolectric with synthetic drags. A pull down from the
 * top must call onRefresh once and show the header's progress bar, and a pull up at the bottom
 * must call onLoadMore once; onRefreshComplete must then hide each again. Drag lengths come from
 * the header and footer heights rather than fixed pixels.
 */
package com.eldero.android.thirdgit.pullToRefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.testing.PortalTestCase;
import com.eldero.gtzyb.jmportal.activity.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PullRefeshAndLoadMoreTest extends PortalTestCase {

	/** A finger put down at the first y, moved through the others and lifted at the last. */
	public static void drag(ListView list, int... ys) {
		// Every event shares this down time and is spaced 50 ms apart, so four ys give times t,
		// t+50, t+100 and t+150.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			// A single y sends only DOWN and never lifts; two send DOWN then UP.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent ev = MotionEvent.obtain(t, t + i * 50, action, 100, ys[i], 0);
			list.dispatchTouchEvent(ev);
			ev.recycle();
		}
	}

	public static ArrayAdapter<String> rows(Activity activity, int n) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			rows.add("row " + i);
		}
		return new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows);
	}

	@Test
	public void pullingDownRefreshesAndPullingUpAtTheBottomLoadsMoreThenEachResets() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullRefeshAndLoadMore list = new PullRefeshAndLoadMore(activity);
		activity.setContentView(list);
		list.setAdapter(rows(activity, 40));
		// The listener bumps index 0 for a refresh and index 1 for a load more.
		final int[] calls = new int[2];
		list.setonRefreshListener(new PullRefreshListener() {
			public void onRefresh() {
				calls[0]++;
			}

			public void onLoadMore() {
				calls[1]++;
			}
		});
		// Runs posted main-thread work so the list is laid out before the header and footer are
		// measured.
		shadowOf(Looper.getMainLooper()).idle();
		// The list's adapter includes the header and footer, at the first and last positions.
		View header = list.getAdapter().getView(0, null, list);
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// A hidden header or footer sits at minus its height in padding, so negating the padding
		// gives the height.
		int headerHeight = -header.getPaddingTop();
		int footerHeight = -footer.getPaddingBottom();
		assertTrue(headerHeight > 0 && footerHeight > 0);

		// With a 60 px header this moves to 70, then 150, and lifts at 150, a pull of 140 px, more
		// than twice the header.
		drag(list, 10, 10 + headerHeight, 10 + 2 * headerHeight + 20, 10 + 2 * headerHeight + 20);
		assertEquals(1, calls[0]);
		assertEquals(0, header.getPaddingTop());
		assertEquals(View.VISIBLE, header.findViewById(R.id.head_progressBar).getVisibility());
		list.onRefreshComplete();
		assertEquals(-headerHeight, header.getPaddingTop());
		assertEquals(View.GONE, header.findViewById(R.id.head_progressBar).getVisibility());
		assertTrue(((TextView) header.findViewById(R.id.head_lastUpdatedTextView)).getText().toString().startsWith("最后更新："));

		// Lands near the last row and waits a second so the list settles at the bottom before the
		// upward drag.
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drag(list, 400, 400 - footerHeight, 400 - 2 * footerHeight - 20, 400 - 2 * footerHeight - 20);
		assertEquals(1, calls[0]);
		assertEquals(1, calls[1]);
		assertEquals(0, footer.getPaddingBottom());
		list.onRefreshComplete();
		assertEquals(-footerHeight, footer.getPaddingBottom());
		assertEquals(View.GONE, footer.findViewById(R.id.foot_progressBar).getVisibility());
	}
}
