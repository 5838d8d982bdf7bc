/*
 * onSubmit posts the form JSON together with a video and audio files to the test server. The JSON
 * answer echoes the form fields, and the stored upload holds each file's bytes under its file
 * name. A submit to an unknown endpoint answers the page with a plain failure message instead of
 * JSON.
 */
package com.eldero.android.product.base.jssdk.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.eldero.android.product.base.jssdk.JsPage;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.stub.server.WebEndpoints;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;

public class UploadPluginTest extends PortalTestCase {

	@Test
	public void submitSendsTheFormAndItsAttachments() throws Exception {
		JsPage page = new JsPage();
		File audio = File.createTempFile("voice", ".amr");
		Files.write(audio.toPath(), "amr-data".getBytes("UTF-8"));
		File video = File.createTempFile("clip", ".mp4");
		Files.write(video.toPath(), "mp4-data".getBytes("UTF-8"));
		int before = WebEndpoints.UPLOADS.size();

		// The arguments are a scheme-less URL, the form as JSON, a single video path, a JSON array
		// of audio paths, and the string "null" for the last slot.
		String reply = page.call("Upload", "onSubmit", "api.example/portal/interfaces/jssdksubmit.do",
				"{\"title\":\"路灯不亮\",\"phone\":\"13800000000\"}", video.getPath(), "[\"" + audio.getPath() + "\"]", "null").await();

		JSONObject answer = new JSONObject(reply);
		assertEquals("true", answer.getString("result"));
		assertEquals("路灯不亮", answer.getJSONObject("fields").getString("title"));
		// Index before picks the upload made by this call.
		WebEndpoints.Upload kept = WebEndpoints.UPLOADS.get(before);
		assertArrayEquals("amr-data".getBytes("UTF-8"), kept.files.get(audio.getName()));
		assertArrayEquals("mp4-data".getBytes("UTF-8"), kept.files.get(video.getName()));
	}

	@Test
	public void failedSubmitTellsThePage() throws Exception {
		JsPage page = new JsPage();
		// The string "null" marks each absent attachment.
		assertEquals("提交失败", page.call("Upload", "onSubmit", "api.example/portal/interfaces/nosuch.do", "{}", "null", "null", "null").await());
	}
}
