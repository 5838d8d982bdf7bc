/*
 * End-to-end and validation tests of the leader mailbox. The main test chooses a department,
 * verifies a phone by SMS code and writes a letter. It then reads the letter number and query code
 * from the reply, looks the letter up with them, reads it, evaluates it and looks it up again to
 * see the evaluation. Each next screen is built from the intent the previous one started, so the
 * chain runs on the app's own extras. The other tests check the phone-number rule and the write
 * form's refusals.
 */
package com.eldero.android.base.leaderBox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.base.leaderBox.service.BuMenEntity;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.gtzyb.jmportal.activity.R;
import com.eldero.stub.server.MailboxEndpoints;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LeaderMailboxWriteTest extends PortalTestCase {

	/**
	 * Retargets the given intent at the screen class and keeps its extras. An intent captured from
	 * a started activity can therefore open the next screen with exactly what the app passed.
	 */
	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * The letter's HTML is loaded into the WebView asynchronously, so this waits for the first
	 * loadDataWithBaseURL and returns its data.
	 */
	static String page(Activity content) {
		WebView web = content.findViewById(R.id.file_content);
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** The screen opened from activity (waiting for it when a network answer opens it). */
	static Intent opened(Activity activity) {
		// Peeking does not consume the started intent, so it can be polled. The final get consumes
		// it, so a later call sees only the next start.
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Builds the department list from mailbox.json, picks the one at position 1, enters the phone
	 * on the first verification screen, and returns the second screen that the app opened for it.
	 */
	private Leadermailboxyanzhengtwo verifyPhone(String phone) throws Exception {
		JSONArray data = server.data("mailbox.json").getJSONArray("departments");
		ArrayList<BuMenEntity> departments = new ArrayList<>();
		for (int i = 0; i < data.length(); i++) {
			departments.add(new BuMenEntity(data.getJSONObject(i).getString("id"), data.getJSONObject(i).getString("name")));
		}
		LeaderMailboxXuanzebumen choose = start(LeaderMailboxXuanzebumen.class, new Intent().putExtra("buMenEntities", departments));
		ListView list = choose.findViewById(R.id.consult_list);
		// performItemClick accepts a null view. Position 1 chooses the second department.
		list.performItemClick(null, 1, 1);
		Leadermailboxyanzheng first = start(Leadermailboxyanzheng.class, opened(choose));
		type(first, R.id.my_phonenum, phone);
		tap(first.findViewById(R.id.start_yanzheng));
		return start(Leadermailboxyanzhengtwo.class, opened(first));
	}

	@Test
	public void aLetterToTheChosenDepartmentIsFoundByItsCodeReadAndEvaluated() throws Exception {
		Leadermailboxyanzhengtwo second = verifyPhone("13912345678");
		assertEquals("我们已经给你的手机号码13912345678发送了一条验证短信", ((TextView) second.findViewById(R.id.txt_first)).getText().toString());
		// The stub records each code it sends. The test waits for it because the send request is
		// asynchronous.
		waitUntil(() -> MailboxEndpoints.codeSentTo("13912345678") != null);
		String code = MailboxEndpoints.codeSentTo("13912345678");
		// Picks a wrong code that is sure to differ from the real one: 654321 if the real code is
		// 123456, and 123456 otherwise.
		type(second, R.id.my_phonecode, code.equals("123456") ? "654321" : "123456");
		tap(second.findViewById(R.id.start_yanzheng));
		// The code is checked by the server, so the refusal toast is awaited, not read at once.
		waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(second, R.id.my_phonecode, code);
		tap(second.findViewById(R.id.start_yanzheng));

		LeaderMailboxWrite write = start(LeaderMailboxWrite.class, opened(second));
		type(write, R.id.et_biaoti, "建议延长图书馆开放时间");
		type(write, R.id.et_name, "王五");
		type(write, R.id.et_phone, "13912345678");
		type(write, R.id.et_content, "市图书馆周末五点闭馆，希望延长到晚上八点。");
		tap(write.findViewById(R.id.gongkai_btn2));
		tap(write.findViewById(R.id.top_submit_btn));
		// While the letter is sent, the latest dialog is a progress dialog. Waiting until it is
		// some other dialog gives the reply dialog.
		waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		// Group 1 is the letter number and group 2 is the query code. Both are reused below to
		// look the letter up and to check the evaluate screen.
		Matcher reply = Pattern.compile("信件编号：(\\d+)\n查询码：(\\d+)").matcher(shadowOf(done).getMessage());
		assertTrue(reply.find());
		// Confirming the reply dialog finishes the write screen.
		tap(done.getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(write.isFinishing());

		LeaderMailboxChaxun query = start(LeaderMailboxChaxun.class, new Intent());
		type(query, R.id.et_searchnum1, reply.group(1));
		type(query, R.id.et_searchnum2, reply.group(2));
		tap(query.findViewById(R.id.chaxun));
		ListView found = query.findViewById(R.id.leadermailbox_chaxunlist);
		// Exactly one letter matches its number and code together.
		waitUntil(() -> found.getAdapter().getCount() == 1);
		found.performItemClick(null, 0, 0);
		LeaderMailboxContent content = start(LeaderMailboxContent.class, opened(query));
		String letter = page(content);
		// The HTML is the assertion message, so a failure shows the whole page. Before evaluation,
		// the status reads as still in progress.
		assertTrue(letter, letter.contains("建议延长图书馆开放时间") && letter.contains("收信部门：市教育局") && letter.contains("正在办理中"));

		tap(content.findViewById(R.id.btn_evaluate));
		LeaderMailboxEvaluate evaluate = start(LeaderMailboxEvaluate.class, opened(content));
		assertEquals(reply.group(1), ((TextView) evaluate.findViewById(R.id.bianhao)).getText().toString());
		tap(evaluate.findViewById(R.id.tijiao));
		// Submitting with no evaluation chosen is refused locally.
		assertEquals("请选择评价", ShadowToast.getTextOfLatestToast());
		evaluate.findViewById(R.id.radiobutton2).performClick();
		tap(evaluate.findViewById(R.id.tijiao));
		waitUntil(evaluate::isFinishing);

		// Queries again on the same screen and waits on its progress dialog, so the list click
		// below reads the refreshed answer.
		tap(query.findViewById(R.id.chaxun));
		waitUntil(() -> !query.progressDialog.isShowing());
		found.performItemClick(null, 0, 0);
		// The choice from radiobutton2 now appears in the letter as the stated evaluation.
		assertTrue(page(start(LeaderMailboxContent.class, opened(query))).contains("您的评价：基本满意"));
	}

	@Test
	public void aPhoneStartingWith17IsAccepted() {
		// The first verification screen is given an empty "bundle" extra.
		Leadermailboxyanzheng first = start(Leadermailboxyanzheng.class, new Intent().putExtra("bundle", new Bundle()));
		type(first, R.id.my_phonenum, "17012345678");
		tap(first.findViewById(R.id.start_yanzheng));
		Intent next = shadowOf(first).getNextStartedActivity();
		// The null check turns a missing start into a failed assertion, not an exception.
		assertEquals(Leadermailboxyanzhengtwo.class.getName(), next == null ? null : next.getComponent().getClassName());
		assertEquals("17012345678", next.getStringExtra("phone"));
	}

	@Test
	public void aWrongPhoneOrAnEmptyTitleOrContentIsRefused() {
		Leadermailboxyanzheng first = start(Leadermailboxyanzheng.class, new Intent().putExtra("bundle", new Bundle()));
		// Both numbers are refused: the first has only 10 digits, and the second has 11 digits but
		// begins with 12.
		for (String phone : new String[]{"1391234567", "12012345678"}) {
			type(first, R.id.my_phonenum, phone);
			tap(first.findViewById(R.id.start_yanzheng));
			assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		}
		// Neither refused number started the next screen.
		assertNull(shadowOf(first).getNextStartedActivity());

		LeaderMailboxWrite write = start(LeaderMailboxWrite.class, new Intent().putExtra("groupId", "10"));
		type(write, R.id.et_phone, "13912345678");
		type(write, R.id.et_content, "内容");
		tap(write.findViewById(R.id.top_submit_btn));
		assertEquals("请输入信件标题", ShadowToast.getTextOfLatestToast());
		type(write, R.id.et_biaoti, "标题");
		type(write, R.id.et_phone, "1391234567");
		tap(write.findViewById(R.id.top_submit_btn));
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(write, R.id.et_phone, "13912345678");
		// Content made only of spaces counts as empty.
		type(write, R.id.et_content, "  ");
		tap(write.findViewById(R.id.top_submit_btn));
		assertEquals("请输入信件内容", ShadowToast.getTextOfLatestToast());
		// No progress dialog was ever created, so none of the three refusals sent a request.
		assertNull(write.progressDialog);
	}
}
