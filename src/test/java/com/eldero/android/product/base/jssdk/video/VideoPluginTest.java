/*
 * Opens the title-less web activity so the Video plugin runs inside it. The test then picks a
 * video through the chooser dialog and a picker result. A 2 MiB file's absolute path is sent to
 * the page; a 16 MiB file gets a toast and no answer.
 */
package com.eldero.android.product.base.jssdk.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.eldero.android.R;
import com.eldero.android.product.base.jssdk.JsPage;
import com.eldero.android.product.base.jssdk.intent.NoTitleWebview;
import com.eldero.android.testing.PortalTestCase;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VideoPluginTest extends PortalTestCase {

	@Test
	public void chosenVideoReachesThePageUnlessOver15M() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), NoTitleWebview.class).putExtra("webviewurl", "service.example/light/report.html");
		NoTitleWebview activity = Robolectric.buildActivity(NoTitleWebview.class, start).setup().get();

		// 2 * 1024 * 1024 = 2,097,152 bytes, which is under the limit; 16 * 1024 * 1024 =
		// 16,777,216, which is above 15M whether M means 15,000,000 or 15,728,640.
		File small = sized("small", 2 * 1024 * 1024);
		JsPage.Answer answer = choose(activity, small);
		assertEquals(small.getAbsolutePath(), answer.await());

		answer = choose(activity, sized("big", 16 * 1024 * 1024));
		// The answer is checked as empty right away, because a rejected file sends no result to
		// the page at all.
		assertTrue(answer.results.isEmpty());
		assertEquals("文件大小大于15M,不能进行上传", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The plugin lives in the NoTitleWebview, so the call goes to its static web view, and the
	 * picker is read from that activity.
	 */
	private static JsPage.Answer choose(Activity activity, File video) throws Exception {
		JsPage.Answer answer = JsPage.call(NoTitleWebview.cordovaWebView, "Video", "chooseVideo");
		ShadowDialog.getLatestDialog().findViewById(R.id.choosevideo).performClick();
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
		return answer;
	}

	/**
	 * setLength grows the empty temp file to exactly the given size without writing any content.
	 */
	private static File sized(String name, long bytes) throws Exception {
		File file = File.createTempFile(name, ".mp4");
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			raf.setLength(bytes);
		}
		return file;
	}
}
