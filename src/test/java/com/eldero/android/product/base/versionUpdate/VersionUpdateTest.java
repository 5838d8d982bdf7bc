package com.eldero.android.product.base.versionUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.eldero.android.platform.utils.SDCardUtils;
import com.eldero.android.product.application.control.activity.AboutUs;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.stub.server.VersionEndpoints;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class VersionUpdateTest extends PortalTestCase {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowPackageManager pm = shadowOf(app.getPackageManager());
	private File apk;

	@Before
	public void installerAndSigner() throws Exception {
		// The download always lands at this fixed name in the downloads cache directory, which the
		// failed-download test relies on.
		apk = new File(SDCardUtils.getCacheDirectory(Environment.DIRECTORY_DOWNLOADS, app), "weidoor_product.apk");
		// Without an activity accepting ACTION_VIEW for the package-archive type the install
		// intent would not resolve.
		ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
		pm.addActivityIfNotPresent(installer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("application/vnd.android.package-archive");
		pm.addIntentFilterForActivity(installer, filter);
		// The app's own package is given one signature, for the archive signature to be compared
		// with.
		pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("0a0b0c")};
	}

	/** What the system reads from the downloaded archive. */
	private void archiveSignedBy(String signature) {
		// Registers what the package manager reports for the archive at the download path, tied to
		// the app's package name.
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[]{new Signature(signature)};
		pm.setPackageArchiveInfo(apk.getPath(), archive);
	}

	private String download(String version) {
		DownLoadApp task = new DownLoadApp(app, "http://127.0.0.1:" + server.port() + "/portal/interfaces/download.do?version=" + version);
		task.execute();
		waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		Intent started = shadowOf(app).getNextStartedActivity();
		// A finished task that started nothing yields null.
		return started == null ? null : started.getData().toString();
	}

	private AlertDialog check() {
		AboutUs about = Robolectric.setupActivity(AboutUs.class);
		CheckVersion.getInstance().requestNewVersion("about", about, null);
		// Waits for either outcome: an update dialog, or a toast when there is nothing newer.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null || ShadowToast.shownToastCount() > 0);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void noNewerVersionIsSaidSo() {
		VersionEndpoints.publish("2.1.3");
		assertNull(check());
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anOptionalUpdateIsDownloadedAndOfferedForInstallWhenSignedLikeTheApp() throws Exception {
		archiveSignedBy("0a0b0c");
		AlertDialog dialog = check();
		// An optional update's dialog can be dismissed.
		assertTrue(shadowOf(dialog).isCancelable());
		assertEquals("新增夜间模式，修复若干问题", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		// The install intent must open the archive through the app's file provider, by a content
		// URI ending in the archive name.
		assertTrue(started[0].getData().toString(), started[0].getData().toString()
				.matches("content://com\\.eldero\\.gtzyb\\.jmportal\\.activity\\.provider/\\w+/weidoor_product\\.apk"));
		assertEquals(VersionEndpoints.packageOf("2.2.0"), new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void aForcedUpdateCannotBeDismissed() {
		VersionEndpoints.publish("3.0.0");
		AlertDialog dialog = check();
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("服务接口升级，请更新后继续使用", shadowOf(dialog).getMessage().toString());
		dialog.onBackPressed();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs anything the back press or the negative button posted before the dialog is checked.
		shadowOf(Looper.getMainLooper()).idle();
		// Neither back nor the negative button may close it.
		assertTrue(dialog.isShowing());
	}

	@Test
	public void aDownloadSignedByAnotherIsDeletedAndNotInstalled() {
		archiveSignedBy("0d0e0f");
		// An archive signed differently from the app is not offered for install and is removed.
		assertNull(download("2.2.0"));
		assertFalse(apk.exists());
	}

	@Test
	public void aFailedDownloadDoesNotOfferTheEarlierArchive() throws Exception {
		// an archive left at the fixed path by an earlier download, signed like the app; nothing listens on port 1
		Files.write(apk.toPath(), VersionEndpoints.packageOf("2.2.0").getBytes(StandardCharsets.UTF_8));
		archiveSignedBy("0a0b0c");
		// Port 1 has no listener, so the connection fails at once.
		DownLoadApp task = new DownLoadApp(app, "http://127.0.0.1:1/");
		task.execute();
		waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		// The archive already at the path must not be offered, and no notification may be left
		// behind.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
	}
}
