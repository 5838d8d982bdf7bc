/*
 * Tests the feedback screen. It loads one earlier entry, refuses emoji and blank text with toasts,
 * and counts down the characters left. A valid message is sent, put at the top of the list, and
 * the input box is emptied. rows() unwraps the list adapter so headers and footers are not
 * counted, and row() builds a fresh row view to read its text.
 */
package com.eldero.android.product.application.control.activity;

import static org.junit.Assert.assertEquals;

import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.testing.PortalTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OpinionTest extends PortalTestCase {

	private static Adapter rows(Opinion opinion) {
		return ((HeaderViewListAdapter) ((ListView) opinion.findViewById(R.id.infolist)).getAdapter()).getWrappedAdapter();
	}

	private static String row(Opinion opinion, int position) {
		ListView list = opinion.findViewById(R.id.infolist);
		// A new row view is built at the position, so the text comes from the data rather than
		// from what is on screen.
		return ((TextView) rows(opinion).getView(position, null, list).findViewById(R.id.opinion_item_content)).getText().toString();
	}

	@Test
	public void emojiAndEmptyFeedbackAreRefusedAndAGoodOneIsSentAndListed() {
		Opinion opinion = Robolectric.setupActivity(Opinion.class);
		waitUntil(() -> rows(opinion).getCount() == 1);
		assertEquals("希望增加离线阅读。", row(opinion, 0));

		EditText text = opinion.findViewById(R.id.et_opinion);
		text.append("办事指南");
		// This surrogate pair is one emoji. It is stripped from the field and a toast is shown.
		text.append("\uD83D\uDE00");
		assertEquals("办事指南", text.getText().toString());
		assertEquals("不支持表情输入", ShadowToast.getTextOfLatestToast());
		// Four characters typed leave 136, and the removed emoji does not count.
		assertEquals("还可以输入136字", ((TextView) opinion.findViewById(R.id.tv_opinionsize)).getText().toString());

		// Text made only of spaces is treated as empty.
		text.setText("   ");
		tap(opinion.findViewById(R.id.top_btn_rl));
		assertEquals("您还没有输入内容", ShadowToast.getTextOfLatestToast());

		text.setText("办事指南能否按部门分类？");
		((EditText) opinion.findViewById(R.id.et_contact)).setText("13800000000");
		tap(opinion.findViewById(R.id.top_btn_rl));
		// The sent entry is listed first, above the earlier one.
		waitUntil(() -> rows(opinion).getCount() == 2);
		assertEquals("办事指南能否按部门分类？", row(opinion, 0));
		assertEquals("", text.getText().toString());
	}
}
