/*
 * Covers the subscription screens. SubscribeListActivity shows the classifies and the accounts of
 * the chosen one, and subscribing turns a row's button to "查看详情". SubscribeBlf then lists,
 * searches, and cancels subscriptions. The test's handler records the what of each reply in
 * messages, and await waits for one code and then clears the record, so each await sees only
 * replies that came after the previous one. A subscribed light app opens in TitleWebview at its
 * address, and subscribing with no login only asks the user to log in.
 */
package com.eldero.android.product.base.subscribe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.subscribe.model.DataBlf;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.subscribe.model.SubscribeClassifyEntity;
import com.eldero.android.product.base.subscribe.model.SubscribeComparator;
import com.eldero.android.product.base.subscribe.model.SubscribeEntity;
import com.eldero.android.testing.PortalTestCase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SubscribeListActivityTest extends PortalTestCase {

	/**
	 * Reply codes posted to the handler, in arrival order, and cleared by await.
	 */
	private final List<Integer> messages = new ArrayList<Integer>();
	/**
	 * A main-looper handler that only records codes, so tests can wait on SubscribeBlf's replies.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(msg.what);
		}
	};

	/** xUtils keeps its database (and the first test's app) across tests: empty it after each. */
	private SubscribeListActivity open(String loginid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeListActivity.class);
		intent.putExtra("loginid", loginid);
		SubscribeListActivity activity = Robolectric.buildActivity(SubscribeListActivity.class, intent).setup().get();
		// The first classify's three accounts must load before a test reads or taps a row.
		waitUntil(() -> names(activity, R.id.subscribe_info_listview).size() == 3);
		return activity;
	}

	private static List<String> names(SubscribeListActivity activity, int list) {
		ListView view = activity.findViewById(list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			Object item = view.getAdapter().getItem(i);
			// The classify list holds SubscribeClassifyEntity items and the account list holds
			// SubscribeEntity items; any other type would fail the cast.
			names.add(item instanceof SubscribeEntity ? ((SubscribeEntity) item).getResourceName() : ((SubscribeClassifyEntity) item).getClassname());
		}
		return names;
	}

	/** Taps "添加关注" on a row of the account list and returns the row. */
	private static View subscribe(SubscribeListActivity activity, int position) {
		ListView info = activity.findViewById(R.id.subscribe_info_listview);
		// The caller watches this returned view, whose button text changes once the subscribe
		// succeeds.
		View row = info.getAdapter().getView(position, null, info);
		row.findViewById(R.id.subscribe_right).performClick();
		return row;
	}

	private void await(int what) {
		waitUntil(() -> messages.contains(what));
		// Clearing after a match drops the older codes, so a later await cannot be met by a stale
		// one.
		messages.clear();
	}

	@Test
	public void discoverShowsTheClassifiesAndTheAccountsOfTheChosenOne() {
		SubscribeListActivity activity = open("u1");
		assertEquals("[政务服务, 生活服务]", names(activity, R.id.subscribe_classify_listview).toString());
		assertEquals("[社保查询, 公积金, 不动产登记]", names(activity, R.id.subscribe_info_listview).toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.subscribe_linear).getVisibility());

		ListView classify = activity.findViewById(R.id.subscribe_classify_listview);
		// Choosing the second classify swaps the account list to its three accounts without a
		// wait.
		classify.performItemClick(null, 1, 1);
		assertEquals("[天气预报, 交通违章, 12345热线]", names(activity, R.id.subscribe_info_listview).toString());
		ListView info = activity.findViewById(R.id.subscribe_info_listview);
		View row = info.getAdapter().getView(1, null, info);
		assertEquals("机动车违章查询", ((TextView) row.findViewById(R.id.subscribe_spec)).getText().toString());
		assertEquals("添加关注", ((TextView) row.findViewById(R.id.txt_subscribe)).getText().toString());
	}

	@Test
	public void subscribedAccountsReachMyListSortedAToZAreFoundByNameAndCanBeCancelled() {
		SubscribeListActivity activity = open("u1");
		// In the first classify, position 1 is 公积金 and position 0 is 社保查询.
		View gongjijin = subscribe(activity, 1);
		waitUntil(() -> "查看详情".equals(((TextView) gongjijin.findViewById(R.id.txt_subscribe)).getText().toString()));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		View shebao = subscribe(activity, 0);
		waitUntil(() -> "查看详情".equals(((TextView) shebao.findViewById(R.id.txt_subscribe)).getText().toString()));

		// my list as the server keeps it, lettered and sorted as the "my services" screen shows it
		SubscribeBlf blf = new SubscribeBlf(activity, handler);
		blf.deleteAll(); // the rows saved on subscribing go: the list below is the server's
		blf.requestMyCateslist("u1");
		await(SubscribeBlf.MYCATES_LIST);
		// filledData sets each entity's sort letter from its name, and the comparator orders by
		// that letter, so 公积金 (G) comes before 社保查询 (S).
		ArrayList<SubscribeEntity> mine = DataBlf.filledData(blf.getMycateslist());
		Collections.sort(mine, new SubscribeComparator());
		assertEquals(2, mine.size());
		assertEquals("G公积金", mine.get(0).getSortLetters() + mine.get(0).getResourceName());
		assertEquals("S社保查询", mine.get(1).getSortLetters() + mine.get(1).getResourceName());

		// The keyword search matches part of a name, here 公积 within 公积金, whose id is s102.
		ArrayList<SubscribeEntity> found = blf.getDBKeySearch("公积");
		assertEquals(1, found.size());
		assertEquals("s102", found.get(0).getResourceId());

		ProgressBar progress = new ProgressBar(activity);
		// With 2 as the third argument the request cancels the subscription, as the toast and the
		// store checks below show.
		blf.requestMyaddcates("s102", "u1", 2, 0, null, progress, null);
		await(SubscribeBlf.MY_ADDORCANCLE_CATES);
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
		assertFalse(blf.isExist("s102"));
		assertTrue(blf.getDBKeySearch("公积").isEmpty());
		// The server's list now holds only the remaining account.
		blf.requestMyCateslist("u1");
		await(SubscribeBlf.MYCATES_LIST);
		assertEquals(1, blf.getMycateslist().size());
		assertEquals("社保查询", blf.getMycateslist().get(0).getResourceName());
	}

	@Test
	public void aSubscribedLightAppOpensAtItsAddressFromMyList() {
		// The my-list screen gets no loginid extra, so the user is logged in before it opens.
		logInUser("u1", null);
		View shebao = subscribe(open("u1"), 0);
		waitUntil(() -> "查看详情".equals(((TextView) shebao.findViewById(R.id.txt_subscribe)).getText().toString()));

		SubscribeMyListActivity mine = Robolectric.buildActivity(SubscribeMyListActivity.class).setup().get();
		ListView list = mine.findViewById(R.id.my_subscribe_info_list);
		// A count above the header and footer views means the server's entries have arrived.
		waitUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		list.performItemClick(null, 1, 1);
		Intent light = shadowOf(mine).getNextStartedActivity();
		assertEquals(TitleWebview.class.getName(), light.getComponent().getClassName());
		assertEquals("http://api.example/portal/light/shebao.html", light.getStringExtra("webviewurl"));
	}

	@Test
	public void subscribingWithoutALoginAsksForOne() {
		SubscribeListActivity activity = open(null);
		View row = subscribe(activity, 0);
		waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// With a null loginid, the button keeps "添加关注" with its add icon shown, and nothing is
		// stored.
		assertEquals("添加关注", ((TextView) row.findViewById(R.id.txt_subscribe)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.subscribe_add).getVisibility());
		assertFalse(new SubscribeBlf(activity, handler).isExist("s101"));
	}
}
