/*
 * Robolectric tests of the housing-fund lookup against the stub server. A correct account and
 * password open a result screen with the balance and loan. From there the details list pages older
 * entries in on a pull-up and reloads the newest page on a pull-down, and the loan screen lists
 * repayments. A wrong password and an empty field are refused.
 */
package com.eldero.android.base.publicFunds.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.eldero.android.testing.PortalTestCase;
import com.eldero.android.thirdgit.pullToRefresh.PullRefeshAndLoadMore;
import com.eldero.android.thirdgit.pullToRefresh.PullRefeshAndLoadMoreTest;
import com.eldero.gtzyb.jmportal.activity.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PublicFundsTest extends PortalTestCase {

	/**
	 * Fills both fields and taps search, then returns the search screen whether or not the query
	 * succeeds. Callers either wait for the started screen or read a toast.
	 */
	private PublicFundsSearchActivity search(String account, String password) {
		PublicFundsSearchActivity activity = Robolectric.buildActivity(PublicFundsSearchActivity.class).setup().get();
		EditText accountEdit = (EditText) activity.findViewById(R.id.account);
		accountEdit.setText(account);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		tap(activity.findViewById(R.id.search));
		return activity;
	}

	/** The screen the activity started, set up. */
	private static <T extends Activity> T next(Activity activity, Class<T> screen) {
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The pull list's adapter is a HeaderViewListAdapter, so the data adapter is unwrapped from it
	 * and positions count only entries. It returns null until an adapter is set, which the waits
	 * poll on.
	 */
	private static ListAdapter rows(PullRefeshAndLoadMore list) {
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The texts of a row of the list. */
	private static String row(PullRefeshAndLoadMore list, int position, int... ids) {
		View row = rows(list).getView(position, null, list);
		StringBuilder texts = new StringBuilder();
		for (int id : ids) {
			texts.append(((TextView) row.findViewById(id)).getText()).append(' ');
		}
		return texts.toString().trim();
	}

	@Test
	public void anAccountShowsItsBalanceThenItsDetailsPageByPageAndItsLoan() {
		PublicFundsSearchResult result = next(search("440700100001", "246810"), PublicFundsSearchResult.class);
		assertEquals("缴存单位:示例市城市规划设计院", text(result, R.id.source));
		assertEquals("李明", text(result, R.id.name));
		assertEquals("账户余额40236.40元", text(result, R.id.zh));
		assertEquals("本金余额290115.00元", text(result, R.id.dk));

		tap(result.findViewById(R.id.pfa_layout));
		AccountQueryActivity details = next(result, AccountQueryActivity.class);
		PullRefeshAndLoadMore list = (PullRefeshAndLoadMore) details.findViewById(R.id.pfa_listview);
		waitUntil(() -> rows(list) != null);
		assertEquals("440700100001", text(details, R.id.account));
		assertEquals("40236.40元", text(details, R.id.pfa_balance));
		// The first page of details holds 10 entries, newest first.
		assertEquals(10, rows(list).getCount());
		assertEquals("2026-11-05 汇缴 1200.00元 余额40236.40元", row(list, 0, R.id.item_date, R.id.item_summary, R.id.item_amount, R.id.item_balance));

		// pulled up at the bottom: the older entries follow
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		PullRefeshAndLoadMoreTest.drag(list, 220, 160, 20, 20);
		// The older page appends 5 entries, giving 15, and the last row is the oldest entry.
		waitUntil(() -> rows(list).getCount() == 15);
		assertEquals("2025-11-20 转入 28650.00元 余额28650.00元", row(list, 14, R.id.item_date, R.id.item_summary, R.id.item_amount, R.id.item_balance));
		// pulled down at the top: the newest page again
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		PullRefeshAndLoadMoreTest.drag(list, 10, 80, 220, 220);
		// The pull-down replaces the rows with the newest page, so the count returns to 10 and
		// does not grow.
		waitUntil(() -> rows(list).getCount() == 10);
		assertEquals("2026-11-05", row(list, 0, R.id.item_date));

		// The result screen is still usable after the details screen was opened, so the loan
		// screen is started from it too.
		tap(result.findViewById(R.id.loan_layout));
		LoanQueryActivity loan = next(result, LoanQueryActivity.class);
		PullRefeshAndLoadMore repays = (PullRefeshAndLoadMore) loan.findViewById(R.id.loan_listview);
		waitUntil(() -> rows(repays) != null);
		assertEquals("300000.00元", text(loan, R.id.loanamount));
		assertEquals("290115.00元", text(loan, R.id.principal));
		assertEquals("2026-11-20", text(loan, R.id.lastrepay));
		// Repayments also come in pages of 10, with the newest first.
		assertEquals(10, rows(repays).getCount());
		assertEquals("2026-11-20 本金837.50元 利息785.00元", row(repays, 0, R.id.item_date, R.id.item_principal, R.id.item_interest));
	}

	@Test
	public void aWrongPasswordIsRefused() {
		PublicFundsSearchActivity activity = search("440700100001", "135790");
		// The password is checked by the server, so the refusal toast is awaited.
		waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void anEmptyAccountIsRefusedWithoutAQuery() {
		PublicFundsSearchActivity activity = search("", "246810");
		// An empty field is refused at once, before any request is sent.
		assertEquals("您还有项目未填写，请完成填写", ShadowToast.getTextOfLatestToast());
		// After two more seconds there is still only one toast, so no query answer arrived later
		// to add another.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, ShadowToast.shownToastCount());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
