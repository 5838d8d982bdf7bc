/*
 * Checks the social-insurance lookup under Robolectric. search fills the account and password
 * fields and taps the search button. The tests then either follow the started intent into the
 * result screen or wait for the refusal toast. The result test pins the data-source line, the
 * holder's name, card and status, and the latest month's amount for each of the five insurance
 * fields.
 */
package com.eldero.android.base.shebaoInfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.android.testing.PortalTestCase;
import com.eldero.gtzyb.jmportal.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SheBaoTest extends PortalTestCase {

	/**
	 * A fresh search screen is built on each call, so no field text carries over between tests.
	 */
	private SheBaoSearchActivity search(String account, String password) {
		SheBaoSearchActivity activity = Robolectric.buildActivity(SheBaoSearchActivity.class).setup().get();
		EditText accountEdit = (EditText) activity.findViewById(R.id.account);
		accountEdit.setText(account);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		tap(activity.findViewById(R.id.search));
		return activity;
	}

	private static String text(SheBaoSearchResult activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void anAccountShowsItsLatestMonthOfEachInsurance() {
		SheBaoSearchActivity activity = search("SB30000001", "112233");
		// The lookup completes asynchronously; peek waits without consuming the intent that
		// getNextStartedActivity reads on the next line.
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SheBaoSearchResult.class.getName(), intent.getComponent().getClassName());
		SheBaoSearchResult result = Robolectric.buildActivity(SheBaoSearchResult.class, intent).setup().get();
		assertEquals("数据来源:示例市社会保险基金管理中心", text(result, R.id.source));
		assertEquals("李明", text(result, R.id.name));
		assertEquals("G30000001", text(result, R.id.card));
		assertEquals("正常参保", text(result, R.id.state));
		assertEquals("11月份缴纳752.00元", text(result, R.id.yl));
		assertEquals("11月份缴纳188.00元", text(result, R.id.medic));
		assertEquals("11月份缴纳18.80元", text(result, R.id.sy));
		assertEquals("11月份缴纳9.40元", text(result, R.id.gs));
		assertEquals("11月份缴纳37.60元", text(result, R.id.bear));
	}

	@Test
	public void aWrongPasswordIsRefused() {
		SheBaoSearchActivity activity = search("SB30000001", "445566");
		// The same account with a different password must produce the wrong-password toast and
		// open no result screen.
		waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
