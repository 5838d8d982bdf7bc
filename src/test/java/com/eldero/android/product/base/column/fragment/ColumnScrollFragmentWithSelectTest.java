/*
 * Tests the column screen opened with type 1 for channel 10. Its tabs come from the channel's
 * columns. The visible child InfoListFragment loads ten entries, the footer loads two more, and a
 * downward drag refreshes back to ten. The drop-down editor hides the tabs, lets a column be
 * removed in edit mode, and stores that column with isShow "0". After a first online open, an
 * offline reopen shows the stored tabs and entries under a no-network prompt. The helpers wait for
 * asynchronous loads instead of fixed delays.
 */
package com.eldero.android.product.base.column.fragment;

import org.junit.Before;
import com.eldero.android.product.application.control.receiver.NetworkStateService;
import android.content.ComponentName;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.infoList.fragment.InfoListFragment;
import com.eldero.android.testing.PortalTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ColumnScrollFragmentWithSelectTest extends PortalTestCase {

	/** Robolectric connects bound services only to a binder it is given. */
	@Before
	public void serveNetworkState() {
		Context app = RuntimeEnvironment.getApplication();
		// Registers a NetworkStateService binder under its component name, so the screens can bind
		// to it during setup.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(app, NetworkStateService.class),
				Robolectric.buildService(NetworkStateService.class).create().get().onBind(null));
	}


	private static WrapFragmentActivity openChannel() {
		Bundle bundle = new Bundle();
		bundle.putString("channelId", "10");
		bundle.putString("title", "首页栏目");
		bundle.putString("showtopbar", "show");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class)
				.putExtra("type", 1).putExtra("bundle", bundle);
		return Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
	}

	private static String tabs(WrapFragmentActivity activity) {
		TabLayout tabs = activity.findViewById(R.id.ac_tab_layout);
		// Joins the tab texts with single spaces, for example "要闻 政策 通知公告".
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			names.append(tabs.getTabAt(i).getText()).append(' ');
		}
		return names.toString().trim();
	}

	/** The list of the shown column's InfoListFragment, once it holds entries. */
	private static ListView firstPageList(WrapFragmentActivity activity) {
		ViewPager pager = activity.findViewById(R.id.pager);
		// The pager attaches its pages later. The wait covers both steps: first the visible
		// InfoListFragment exists, then its view has been created, and only then is the list
		// looked up.
		waitUntil(() -> current(activity, pager) != null && current(activity, pager).getView() != null);
		ListView list = current(activity, pager).getView().findViewById(R.id.list);
		waitUntil(() -> entries(list) > 0);
		return list;
	}

	private static Fragment current(WrapFragmentActivity activity, ViewPager pager) {
		// Looks among the child fragments of the column fragment in main_fram, and returns the
		// InfoListFragment whose user-visible hint is set. It returns null until one is attached.
		Fragment column = activity.getSupportFragmentManager().findFragmentById(R.id.main_fram);
		for (Fragment f : column.getChildFragmentManager().getFragments()) {
			if (f instanceof InfoListFragment && f.getUserVisibleHint()) {
				return f;
			}
		}
		return null;
	}

	private static int entries(ListView list) {
		// Counts only data rows. For example, 10 entries with one header and one footer give
		// getCount 12, and the result is still 10.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void drag(ListView list, int fromY, int toY) {
		// Down, move and up at the same x, 50 ms apart. Going from y 0 to y 2000 is a pull down
		// from the top of the list.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void aColumnShowsItsTabsAndAnInfoListThatPagesAndRefreshes() {
		WrapFragmentActivity activity = openChannel();
		waitUntil(() -> "要闻 政策 通知公告".equals(tabs(activity)));
		ListView list = firstPageList(activity);
		assertEquals(10, entries(list));

		// The last position is the footer, and clicking its view asks for the next page, which
		// adds two entries.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		waitUntil(() -> entries(list) == 12);
		// Position 12 counts any header rows.
		assertEquals("土地卫片执法检查结果公布", ((com.eldero.android.product.base.infoList.model.InfoListEntity)
				list.getItemAtPosition(12)).getInfotitle());

		// Pulling down refreshes the list, which goes back to the first page of ten entries.
		drag(list, 0, 2000);
		waitUntil(() -> entries(list) == 10);
	}

	@Test
	public void theDropDownEditorRemovesAColumnFromTheTabs() {
		WrapFragmentActivity activity = openChannel();
		waitUntil(() -> "要闻 政策 通知公告".equals(tabs(activity)));
		activity.findViewById(R.id.rl_choose_column).performClick();
		// Runs the work the click posted to the main looper, so the tab visibility has changed
		// before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.ac_tab_layout).getVisibility());
		GridView mine = activity.findViewById(R.id.dy_my_grid);
		waitUntil(() -> mine.getAdapter().getCount() == 3);

		// The first toggle enters edit mode, and the hint changes to the drag-sorting text.
		activity.findViewById(R.id.toggle_edit).performClick();
		assertEquals(activity.getString(R.string.drag_sorting), ((TextView) activity.findViewById(R.id.tv_change)).getText());
		// In edit mode, tapping item 1 (政策) removes it from the shown columns. Leaving edit mode
		// updates the tabs.
		mine.performItemClick(null, 1, 1);
		activity.findViewById(R.id.toggle_edit).performClick();
		assertEquals("要闻 通知公告", tabs(activity));
		activity.findViewById(R.id.rl_choose_column).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ac_tab_layout).getVisibility());
		ColumnBlf stored = new ColumnBlf(activity);
		// The change is stored asynchronously, so the test waits until row 2 reads isShow "0". The
		// removed 政策 is now the third stored row.
		waitUntil(() -> "0".equals(stored.getColInfo("10", "10").get(2).getIsShow()));
		assertEquals("政策", stored.getColInfo("10", "10").get(2).getResourceName());
	}

	@Test
	public void withoutNetworkTheStoredColumnsAndEntriesShowUnderThePrompt() {
		// The first open fills local storage with columns and entries. Then the server is stopped,
		// and ConnectivityManager reports no active network.
		firstPageList(openChannel());
		server.stop();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);

		WrapFragmentActivity activity = openChannel();
		waitUntil(() -> "要闻 政策 通知公告".equals(tabs(activity)));
		ListView list = firstPageList(activity);
		assertEquals(10, entries(list));
		// The prompt lives in the list's grandparent layout, above the list.
		View prompt = ((View) list.getParent().getParent()).findViewById(R.id.list_topmessage);
		assertEquals(View.VISIBLE, prompt.getVisibility());
		assertEquals("当前无网络连接，请检查网络设置", ((TextView) prompt.findViewById(R.id.prompt_txt)).getText().toString());
	}
}
