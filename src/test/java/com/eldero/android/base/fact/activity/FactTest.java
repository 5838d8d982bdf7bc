/*
 * Exercises the report flow end to end. The form is filled with text, a contact, and picked photos
 * or a video, then submitted; the report is then found in my reports and its detail page opened.
 * Logging in writes a user id into the user_info preferences. Helpers drive the form and the
 * picker result, wait for my reports to finish loading, and read the HTML given to the detail
 * WebView. Refusals are checked by their toast and by my reports staying empty.
 */
package com.eldero.android.base.fact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldero.android.base.fact.data.SortItem;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.gtzyb.jmportal.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class FactTest extends PortalTestCase {

	private static void logIn(String userId) {
		// Stores a minimal user JSON holding only userid under userinfo; commit writes it before
		// the screen under test opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
				.putString("userinfo", "{\"userid\":\"" + userId + "\"}").commit();
	}

	/** The report form as a screen offering the categories opens it. */
	private static Fact_Revelation openForm() {
		// Two categories; the first test checks the second tab and expects 交通 in the row's time
		// line.
		ArrayList<SortItem> sorts = new ArrayList<>();
		sorts.add(new SortItem("1", "民生"));
		sorts.add(new SortItem("2", "交通"));
		Bundle bundle = new Bundle();
		bundle.putSerializable("sortList", sorts);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Fact_Revelation.class)
				.putExtra("tragetBundle", bundle).putExtra("upType", "image");
		return Robolectric.buildActivity(Fact_Revelation.class, intent).setup().get();
	}

	/** Answers the picker the form started with this file. */
	private static void pick(Activity form, File file) {
		// Takes the latest startActivityForResult intent, so the result is delivered with that
		// request's code.
		Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
		// The picked file comes back as a file uri in the result's data.
		shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	private static void type(Activity form, String content, String contact) {
		((EditText) form.findViewById(R.id.revelation_text)).setText(content);
		((EditText) form.findViewById(R.id.fact_revelation_deit)).setText(contact);
	}

	/** My reports, the list once loaded. */
	private static ListView myReports() {
		Activity mine = Robolectric.buildActivity(FactMySelfWrapActivity.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.fact_myself_list);
		TextView empty = (TextView) mine.findViewById(R.id.fact_myself_empty);
		// The test waits for this empty-view text even when rows exist, as the first test shows,
		// so it marks the end of loading rather than an empty list.
		waitUntil(() -> "暂无报料".equals(empty.getText().toString()));
		return list;
	}

	/** Opens a row of my reports: the detail screen, once the report is shown. */
	private static Fact_Content open(ListView list, int row) {
		// The adapter builds the row view, and clicking it makes the list start the detail screen;
		// that intent is then built into a real Fact_Content.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Fact_Content detail = Robolectric.buildActivity(Fact_Content.class, started).setup().get();
		// The page counts as complete once its HTML closes.
		waitUntil(() -> page(detail).contains("</html>"));
		return detail;
	}

	private static String page(Fact_Content detail) {
		android.webkit.WebView web = (android.webkit.WebView) detail.findViewById(R.id.fact_content_webview);
		// Empty until the WebView has been given data, so callers can poll with contains.
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void aReportWithAPhotoShowsInMyReportsAndOpens() throws Exception {
		logIn("u1");
		// A real 40x30 PNG in the app's files, so the form has an actual image to send.
		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Fact_Revelation form = openForm();
		type(form, "中山路路灯坏了一排，晚上很黑", "13800000000");
		RadioGroup tabs = (RadioGroup) form.findViewById(R.id.rg_tab);
		// Second tab; the row's time line is later expected to start with 交通.
		tabs.check(tabs.getChildAt(1).getId());
		tap(form.findViewById(R.id.revelation_up_img));
		tap(form.findViewById(R.id.pic_open_location));
		pick(form, photo);
		// The preview is shown once the pick result has been handled.
		assertTrue(form.findViewById(R.id.img).isShown());

		tap(form.findViewById(R.id.top_submit_btn));
		// Sending happens in the background; the form only finishes after a successful send, so
		// the test waits before checking the toast.
		waitUntil(form::isFinishing);
		assertEquals("报料成功，请等待回复", ShadowToast.getTextOfLatestToast());

		ListView list = myReports();
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("中山路路灯坏了一排，晚上很黑", ((TextView) row.findViewById(R.id.fact_myself_title)).getText().toString());
		// The time line starts with the name of the category chosen by the tab.
		assertTrue(((TextView) row.findViewById(R.id.fact_myself_time)).getText().toString().startsWith("交通"));
		String html = page(open(list, 0));
		assertTrue(html.contains("中山路路灯坏了一排，晚上很黑"));
		// The detail page names the uploaded file, which shows that the photo went with the
		// report.
		assertTrue(html.contains("name=photo.png"));
	}

	@Test
	public void aReportWithThreePhotosSendsThemAll() throws Exception {
		logIn("u1");
		Fact_Revelation form = openForm();
		type(form, "菜市场门口三处路面塌陷", "");
		// Each pass picks one more photo through the same buttons, so the form ends up holding
		// three.
		for (String name : new String[]{"p1.png", "p2.png", "p3.png"}) {
			File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
			try (FileOutputStream out = new FileOutputStream(photo)) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			tap(form.findViewById(R.id.revelation_up_img));
			tap(form.findViewById(R.id.pic_open_location));
			pick(form, photo);
		}
		tap(form.findViewById(R.id.top_submit_btn));
		waitUntil(form::isFinishing);
		String html = page(open(myReports(), 0));
		// The HTML serves as the failure message, so a failing run shows the page.
		assertTrue(html, html.contains("name=p1.png") && html.contains("name=p2.png") && html.contains("name=p3.png"));
	}

	@Test
	public void aReportWithNoTextIsRefused() {
		logIn("u1");
		Fact_Revelation form = openForm();
		type(form, "", "");
		tap(form.findViewById(R.id.top_submit_btn));
		// Empty content is refused at once, with no waiting, and the form stays open.
		assertEquals("没有任何报料内容", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertEquals(0, myReports().getAdapter().getCount());
	}

	@Test
	public void aContactOver30CharactersIsRefused() {
		logIn("u1");
		Fact_Revelation form = openForm();
		// 31 characters, one over the 30 the test name allows.
		type(form, "小区门口积水严重", "1234567890123456789012345678901");
		tap(form.findViewById(R.id.top_submit_btn));
		assertEquals("联系方式过长请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals(0, myReports().getAdapter().getCount());
	}

	@Test
	public void aVideoOverTheSizeLimitIsRefused() throws Exception {
		logIn("u1");
		File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
		try (RandomAccessFile out = new RandomAccessFile(video, "rw")) {
			// 768 × 1000 = 768000 = 750 × 1024 bytes, so one more byte puts the file just over the
			// 750K named in the toast.
			out.setLength(768 * 1000 + 1);
		}
		Fact_Revelation form = openForm();
		type(form, "河边有人倾倒垃圾", "");
		tap(form.findViewById(R.id.revelation_up_video));
		tap(form.findViewById(R.id.video_open_location));
		pick(form, video);
		tap(form.findViewById(R.id.top_submit_btn));
		// The size refusal appears after submit, not at once, so the test polls for its toast.
		waitUntil(() -> "视频文件过大，请选择750K以内的视频".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
		assertEquals(0, myReports().getAdapter().getCount());
	}

	@Test
	public void aCommentPostedOnAReportShows() {
		// A different user, u9; row 1 of that user's list is the report whose page holds 红绿灯坏了两天.
		logIn("u9");
		Fact_Content detail = open(myReports(), 1);
		assertTrue(page(detail).contains("红绿灯坏了两天"));
		// No reply markup before posting, so the later check proves the new comment added it.
		assertFalse(page(detail).contains("class='reply'"));

		tap(detail.findViewById(R.id.comment_write_linear));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.comment_edit)).setText("信号灯现在正常了");
		tap(dialog.findViewById(R.id.submit));
		waitUntil(() -> page(detail).contains("信号灯现在正常了"));
		// The dialog closes after a successful post.
		assertFalse(dialog.isShowing());
		assertTrue(page(detail).contains("class='reply'"));
	}
}
