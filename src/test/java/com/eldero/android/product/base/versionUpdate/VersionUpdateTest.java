package com.eldero.android.product.base.versionUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Environment;

import com.eldero.android.platform.utils.SDCardUtils;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.stub.server.VersionEndpoints;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

public class VersionUpdateTest extends PortalTestCase {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowPackageManager pm = shadowOf(app.getPackageManager());
	private File apk;

	@Before
	public void installerAndSigner() throws Exception {
		apk = new File(SDCardUtils.getCacheDirectory(Environment.DIRECTORY_DOWNLOADS, app), "weidoor_product.apk");
		ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
		pm.addActivityIfNotPresent(installer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("application/vnd.android.package-archive");
		pm.addIntentFilterForActivity(installer, filter);
		pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("0a0b0c")};
	}

	/** What the system reads from the downloaded archive. */
	private void archiveSignedBy(String signature) {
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
		return started == null ? null : started.getData().toString();
	}

	@Test
	public void aDownloadSignedLikeTheAppIsWrittenAndOfferedForInstall() throws Exception {
		archiveSignedBy("0a0b0c");
		String offered = download("2.2.0");
		assertTrue(offered, offered.matches("content://com\\.eldero\\.gtzyb\\.jmportal\\.activity\\.provider/\\w+/weidoor_product\\.apk"));
		assertEquals(VersionEndpoints.packageOf("2.2.0"), new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void aDownloadSignedByAnotherIsDeletedAndNotInstalled() {
		archiveSignedBy("0d0e0f");
		assertNull(download("2.2.0"));
		assertFalse(apk.exists());
	}
}
