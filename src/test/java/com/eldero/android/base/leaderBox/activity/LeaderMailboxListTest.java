/*
 * Drives the leader-mailbox screens end to end under Robolectric against the replies served in the
 * test environment. One test walks through login, paging, opening a letter and keyword search. The
 * other checks that a page whose load failed is requested again once the network works.
 */
package com.eldero.android.base.leaderBox.activity;

import static com.eldero.android.base.leaderBox.activity.LeaderMailboxWriteTest.opened;
import static com.eldero.android.base.leaderBox.activity.LeaderMailboxWriteTest.page;
import static com.eldero.android.base.leaderBox.activity.LeaderMailboxWriteTest.start;
import static com.eldero.android.base.leaderBox.activity.LeaderMailboxWriteTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.base.leaderBox.service.MailboxEntity;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.gtzyb.jmportal.activity.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LeaderMailboxListTest extends PortalTestCase {

	/** The letters' titles as the list shows them (header and footer rows left out). */
	private static String titles(ListView list) {
		StringBuilder s = new StringBuilder();
		// Starts after the header rows and stops before the footer rows, so only letter items are
		// read.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			s.append(((MailboxEntity) list.getItemAtPosition(i)).getTitle()).append("|");
		}
		return s.toString();
	}

	private static void loadMore(ListView list) {
		// Builds the view for the last adapter position, the row after the letters, and taps it to
		// ask for the next page.
		tap(list.getAdapter().getView(list.getCount() - 1, null, list));
	}

	@Test
	public void aLoggedInUserListsHisLettersPageByPageAndSearchesByKeyword() {
		LeaderMailboxLogin login = start(LeaderMailboxLogin.class, new Intent());
		type(login, R.id.login_id_input, "zhangsan");
		type(login, R.id.login_password_input, "654321");
		tap(login.findViewById(R.id.login_btn));
		// The wrong password only shows a toast, and no list screen is started.
		waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		type(login, R.id.login_password_input, "123456");
		tap(login.findViewById(R.id.login_btn));
		LeaderMailboxList mine = start(LeaderMailboxList.class, opened(login));
		assertEquals("zhangsan", login.getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginId", ""));

		ListView list = mine.findViewById(R.id.leadermailbox_infolist);
		// The 2 taken off the count are the list's header and footer rows; the first page holds 10
		// letters.
		waitUntil(() -> list.getCount() - 2 == 10);
		assertTrue(titles(list).startsWith("校车安全问题|背街小巷路灯缺失|"));
		loadMore(list);
		waitUntil(() -> list.getCount() - 2 == 12);
		assertTrue(titles(list).endsWith("学校门口接送拥堵|幸福路路灯不亮|"));
		// Two pages held all 12 letters, so asking for a third only toasts the last-page notice.
		loadMore(list);
		assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());

		// Position 1 is the first letter, just after the header row.
		list.performItemClick(null, 1, 1);
		assertTrue(page(start(LeaderMailboxContent.class, opened(mine))).contains("已开展校车安全专项检查。"));

		tap(mine.findViewById(R.id.search));
		ShadowActivity.IntentForResult toSearch = shadowOf(mine).getNextStartedActivityForResult();
		LeaderMailboxlistSearch search = start(LeaderMailboxlistSearch.class, toSearch.intent);
		type(search, R.id.et_searchcontent, "路灯");
		tap(search.findViewById(R.id.chaxun));
		ListView found = search.findViewById(R.id.leadermailbox_list);
		waitUntil(() -> found.getCount() - 2 == 3);
		assertEquals("滨江路路灯维修|背街小巷路灯缺失|幸福路路灯不亮|", titles(found));

		tap(search.findViewById(R.id.back));
		// Hands the search screen's result back to the list, which then shows two letters, both
		// with the keyword in their titles.
		shadowOf(mine).receiveResult(toSearch.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		waitUntil(() -> list.getCount() - 2 == 2);
		assertEquals("背街小巷路灯缺失|幸福路路灯不亮|", titles(list));
	}

	@Test
	public void aPageThatFailedToLoadIsAskedForAgain() {
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("loginId", "zhangsan").commit();
		// The stored loginId and the logpwd extra open the list without passing through the login
		// screen.
		LeaderMailboxList mine = start(LeaderMailboxList.class, new Intent().putExtra("logpwd", "123456"));
		ListView list = mine.findViewById(R.id.leadermailbox_infolist);
		waitUntil(() -> list.getCount() - 2 == 10);
		String port = System.getProperty("http.proxyPort");
		// Proxy port 1 makes the next request fail; the saved port is put back afterwards.
		System.setProperty("http.proxyPort", "1");
		loadMore(list);
		waitUntil(() -> "网络不给力，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		System.setProperty("http.proxyPort", port);
		// ListHandler stepped pageNum back on the failure, so this tap asks for page 2 again and
		// the list reaches 12.
		loadMore(list);
		waitUntil(() -> list.getCount() - 2 == 12);
	}
}
