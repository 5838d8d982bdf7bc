/*
 * Drives the pull-to-refresh list through a whole cycle inside a bare activity. The list is pulled
 * down to refresh and completed, then scrolled to the end to load more. That load fails, a footer
 * tap retries it, the retry succeeds, and finally loading is switched off. A two-slot array counts
 * listener calls, with refreshes in slot 0 and loads in slot 1. The header and footer tips are
 * checked after each step; drag and rows come from PullRefeshAndLoadMoreTest.
 */
package com.eldero.android.platform.thirdgit.pullToRefresh;

import static com.eldero.android.thirdgit.pullToRefresh.PullRefeshAndLoadMoreTest.drag;
import static com.eldero.android.thirdgit.pullToRefresh.PullRefeshAndLoadMoreTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.testing.PortalTestCase;
import com.eldero.platform.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SingleLayoutListViewTest extends PortalTestCase {

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void pullRefreshesAndStoppingAtTheEndLoadsMoreWithATapToRetryAfterAFailure() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SingleLayoutListView list = new SingleLayoutListView(activity);
		activity.setContentView(list);
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setAdapter(rows(activity, 40));
		final int[] calls = new int[2];
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			public void onRefresh() {
				calls[0]++;
			}
		});
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			public void onLoadMore() {
				calls[1]++;
			}
		});
		// Idling the main looper lets layout and the header's measurement finish before any size
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		View header = list.getAdapter().getView(0, null, list);
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		// The hidden header sits at a negative top padding equal to its height, so its height is
		// read back from that padding.
		int headerHeight = -header.getPaddingTop();
		assertTrue(headerHeight > 0);

		// Pulls from y 10 down by three header heights plus 30 pixels; the test expects this to
		// trigger one refresh and the refreshing tip.
		drag(list, 10, 10 + headerHeight, 10 + 3 * headerHeight + 30, 10 + 3 * headerHeight + 30);
		assertEquals(1, calls[0]);
		assertEquals("正在刷新…", text(header, R.id.head_tipsTextView));
		list.onRefreshComplete();
		// Completing the refresh hides the header again at its full negative padding and stamps
		// the last-updated text.
		assertEquals(-headerHeight, header.getPaddingTop());
		assertTrue(text(header, R.id.head_lastUpdatedTextView).startsWith("最后更新："));
		assertEquals(0, calls[1]);

		// The row before the footer is selected, and the looper is idled a second, so the upward
		// drag that follows ends at the bottom of the list.
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drag(list, 300, 280, 260, 260);
		assertEquals(1, calls[1]);
		assertEquals("正在加载…", text(footer, R.id.foot_tipsTextView));
		// After a failed load the footer shows the tap-to-retry tip. A further drag starts no
		// load, and only a footer tap does.
		list.setLoadFailed(true);
		list.onLoadMoreComplete();
		assertEquals("加载失败，点击重试", text(footer, R.id.foot_tipsTextView));
		drag(list, 300, 280, 260, 260);
		assertEquals(1, calls[1]);
		footer.performClick();
		assertEquals(2, calls[1]);
		list.setLoadFailed(false);
		list.onLoadMoreComplete();
		assertEquals("点击加载更多", text(footer, R.id.foot_tipsTextView));

		list.setCanLoadMore(false);
		// Turning load-more off removes the footer view.
		assertEquals(0, list.getFooterViewsCount());
	}
}
