/*
 * Drives the ChooseImage plugin the way a page would. The call opens a chooser dialog, and a
 * button in it starts a picker or the camera for a result. The test answers that activity with a
 * result intent and waits for the plugin's callback. One test checks that a picked photo is
 * uploaded to the test server and its address returned, and the other checks that a recorded
 * video's path comes back with an empty picture path.
 */
package com.eldero.android.product.base.jssdk.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.chooseImage.MultImageSelectActivity;
import com.eldero.android.product.base.jssdk.JsPage;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.stub.server.WebEndpoints;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ChooseImagePluginTest extends PortalTestCase {

	@Test
	public void chosenPictureIsUploadedAndItsAddressReturned() throws Exception {
		JsPage page = new JsPage();
		File photo = File.createTempFile("photo", ".jpg");
		// A real 200x120 JPEG is written so the plugin has an actual image file to read and
		// upload.
		ImageIO.write(new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// Remembers the upload count, so this call's upload is found at index before whatever
		// earlier tests stored.
		int before = WebEndpoints.UPLOADS.size();

		JsPage.Answer answer = page.call("ChooseImage", "chooseImage", 500);
		ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
		Intent picker = shadowOf(page.activity).getNextStartedActivityForResult().intent;
		assertEquals(MultImageSelectActivity.class.getName(), picker.getComponent().getClassName());
		ArrayList<String> chosen = new ArrayList<>();
		chosen.add(photo.getPath());
		// The chosen paths go back under "select_result", the extra the picker result is read
		// from.
		shadowOf(page.activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));

		// The answer is a JSON array of addresses, each formed from the uploads path and the file
		// name.
		JSONArray urls = new JSONArray(answer.await());
		assertEquals("http://app.service.example/sjscjk/uploads/" + photo.getName(), urls.getString(0));
		assertTrue(WebEndpoints.UPLOADS.get(before).files.get(photo.getName()).length > 0);
	}

	@Test
	public void recordedVideoPathReturnedFromVideoAndPicChooser() throws Exception {
		JsPage page = new JsPage();
		File video = File.createTempFile("clip", ".mp4");
		JsPage.Answer answer = page.call("ChooseImage", "chooseVideoAndPic");
		ShadowDialog.getLatestDialog().findViewById(R.id.takevideo).performClick();
		Intent camera = shadowOf(page.activity).getNextStartedActivityForResult().intent;
		// The camera's result carries the video as a file Uri in the intent data.
		shadowOf(page.activity).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

		JSONObject result = new JSONObject(answer.await());
		assertEquals(video.getAbsolutePath(), result.getString("videoPath"));
		// When only a video is taken, picPath is an empty string rather than missing.
		assertEquals("", result.getString("picPath"));
	}
}
