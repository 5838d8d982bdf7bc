/*
 * Tests the photo-choice dialogs against a recording CordovaInterface. Each startActivityForResult
 * is checked to come from the test's plugin and is stored with its request code, so tests read
 * intents and codes in call order. The first test installs a camera and takes a photo into
 * DCIM/Camera. It then opens the album picker, whose media query the Media provider answers, and
 * commits one picture. The second test shows that nothing starts without a camera, and that with
 * no external storage the capture file goes to the app's cache directory.
 */
package com.eldero.android.platform.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.eldero.android.platform.thirdgit.chooseImage.MultImageSelectActivity;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.platform.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CameraChooseDialogTest extends PortalTestCase {
	/**
	 * Set in setUp before each test and returned by getActivity, so each dialog sees the current
	 * test's activity.
	 */
	private Activity activity;
	private final CordovaPlugin plugin = new CordovaPlugin();
	private final List<Intent> started = new ArrayList<Intent>();
	private final List<Integer> codes = new ArrayList<Integer>();
	/**
	 * Only startActivityForResult and getActivity have effects; the other callbacks return nothing
	 * useful.
	 */
	private final CordovaInterface cordova = new CordovaInterface() {
		public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
			// An identity check: the dialog must pass along the same plugin instance it was built
			// with.
			assertTrue(command == plugin);
			started.add(intent);
			codes.add(requestCode);
		}

		public void setActivityResultCallback(CordovaPlugin plugin) {}
		public Activity getActivity() { return activity; }
		public Object onMessage(String id, Object data) { return null; }
		public ExecutorService getThreadPool() { return null; }
	};

	/** The album's pictures, as the media store lists them. */
	public static class Media extends ContentProvider {
		/**
		 * The query arguments are ignored, and two path rows are returned with new.jpg first. Each
		 * row has one value, and MatrixCursor rejects a row whose length differs from the
		 * projection, so the query must ask for a single column.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "/sdcard/DCIM/new.jpg" });
			cursor.addRow(new Object[] { "/sdcard/DCIM/old.jpg" });
			return cursor;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Registers a resolver for ACTION_IMAGE_CAPTURE so the dialog finds a camera app; without it
	 * the capture intent resolves to nothing.
	 */
	private void installCamera() {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.camera";
		info.activityInfo.name = "Camera";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), info);
	}

	@Test
	public void takePhotoHandsTheCameraATempFileAndTheAlbumReturnsThePicturesChosen() {
		installCamera();
		// With external storage mounted, the temp file is expected in the public DCIM directory's
		// Camera folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CameraChooseDialog dialog = new CameraChooseDialog(activity, plugin, cordova);
		dialog.show();
		dialog.findViewById(R.id.takephoto).performClick();
		// Choosing an option dismisses the dialog.
		assertFalse(dialog.isShowing());
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.get(0).getAction());
		assertEquals(CameraChooseDialog.CAPTURE_CODE, (int) codes.get(0));
		// mTmpFile is static, so the test reads it from the class after the click and checks that
		// the camera was told to write there.
		assertEquals(Uri.fromFile(CameraChooseDialog.mTmpFile), started.get(0).getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"),
				CameraChooseDialog.mTmpFile.getParentFile());

		// A second dialog takes the album path, and its intent is recorded at index 1.
		dialog = new CameraChooseDialog(activity, plugin, cordova);
		dialog.show();
		dialog.findViewById(R.id.album).performClick();
		Intent album = started.get(1);
		assertEquals(CameraChooseDialog.IMAGE_CODE, (int) codes.get(1));
		assertEquals(MultImageSelectActivity.class.getName(), album.getComponent().getClassName());

		// "media" is MediaStore's authority, so registering Media under it routes the picker's
		// media query to the rows above.
		Robolectric.setupContentProvider(Media.class, "media");
		MultImageSelectActivity picker = Robolectric.buildActivity(MultImageSelectActivity.class, album).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.image_grid);
		TextView commit = (TextView) picker.findViewById(R.id.image_commit);
		assertEquals(2, grid.getAdapter().getCount());
		// The commit button stays disabled until a picture is selected.
		assertFalse(commit.isEnabled());
		// Grid position 1 is old.jpg; selecting it makes the commit button show a count of one.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals("完成(1)", commit.getText().toString());
		commit.performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// Only the selected path comes back, under select_result.
		assertEquals(Arrays.asList("/sdcard/DCIM/old.jpg"),
				shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
	}

	@Test
	public void withoutACameraNothingStartsAndWithoutAnSdCardThePhotoGoesToTheCache() {
		CameraChooseDialog dialog = new CameraChooseDialog(activity, plugin, cordova);
		dialog.show();
		dialog.findViewById(R.id.takephoto).performClick();
		// No resolver is registered yet, so taking a photo starts nothing and shows the no-camera
		// message.
		assertTrue(started.isEmpty());
		assertEquals(activity.getString(R.string.msg_no_camera), ShadowToast.getTextOfLatestToast());

		installCamera();
		// With storage removed, the video-and-picture dialog still starts the camera, but its
		// capture file is expected in the cache directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		VideoAndPicChooseDialog both = new VideoAndPicChooseDialog(activity, plugin, cordova);
		both.show();
		both.findViewById(R.id.takephoto).performClick();
		// This is the first start recorded in this test, so index 0 holds it.
		assertEquals(VideoAndPicChooseDialog.MUITI_CAPTURE_CODE, (int) codes.get(0));
		File photo = VideoAndPicChooseDialog.mTmpFile;
		assertEquals(activity.getCacheDir(), photo.getParentFile());
		assertEquals(Uri.fromFile(photo), started.get(0).getParcelableExtra(MediaStore.EXTRA_OUTPUT));
	}
}
