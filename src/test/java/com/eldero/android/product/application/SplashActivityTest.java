/*
 * Runs the splash screen from the app's launch intent under Robolectric in four starts: a normal
 * start, the skip button, a refused phone-state permission, and no network. The normal start
 * checks the title, the splash image shown and stored under the splash path, and the saved login
 * type. It then expects the home screen only after the clock moves four seconds. nextStarted
 * consumes the intent it returns, so each call sees the next start.
 */
package com.eldero.android.product.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.product.application.control.activity.SplashActivity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.testing.PortalTestCase;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends PortalTestCase {

	private static Intent launcher() {
		Context app = RuntimeEnvironment.getApplication();
		// The package manager's launch intent is used, so the activity starts the way the launcher
		// would start it.
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	private static Intent nextStarted(SplashActivity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startShowsTheServersSplashThenOpensHomeWhenTheCountdownEnds() {
		// Confirms that the application running the test is MyApplication.
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_jump_r1).getVisibility());

		TextView title = activity.findViewById(R.id.splash_title_txt);
		waitUntil(() -> "欢迎使用政务门户".equals(title.getText().toString()));
		assertNotNull(((ImageView) activity.findViewById(R.id.splash_bgimg)).getDrawable());
		// The stored image sits in a folder numbered by the "index" preference, which defaults to
		// 1 here.
		File stored = new File(Constant.SYSTEM_SPLASHPATH + SharedPrefsUtil.get(activity, "index", 1) + "/splash0.png");
		assertTrue(stored.length() > 0);
		assertEquals("4", activity.getSharedPreferences("config_info", 0).getString("login_type", ""));

		// Nothing is started before the countdown runs out.
		assertNull(nextStarted(activity));
		// Four seconds of looper time end the countdown, and the home class named by BaseConfig is
		// started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(BaseConfig.HOME_PACKAGE_URL, nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void skipOpensHomeAtOnce() {
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
		activity.findViewById(R.id.splash_jump_r1).performClick();
		// Skip opens home at once, and the title is still filled in afterwards.
		assertEquals(BaseConfig.HOME_PACKAGE_URL, nextStarted(activity).getComponent().getClassName());
		TextView title = activity.findViewById(R.id.splash_title_txt);
		waitUntil(() -> title.getText().length() > 0);
	}

	@Test
	public void refusedPermissionShowsAToastAndTheScreenStays() {
		// The permission is denied in the shadow application, so the splash has to request it at
		// runtime through RxPermissions' fragment.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.READ_PHONE_STATE);
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
		SplashActivity activity = controller.get();
		RxPermissions.PermissionFragment asked = (RxPermissions.PermissionFragment)
				activity.getFragmentManager().findFragmentByTag(RxPermissions.TAG);
		// The denial is delivered straight to the permission fragment, as the system would deliver
		// it after its dialog.
		asked.onRequestPermissionsResult(42, new String[]{android.Manifest.permission.READ_PHONE_STATE},
				new int[]{PackageManager.PERMISSION_DENIED});
		// The first started intent is the permission request itself.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(activity).getAction());

		assertTrue(ShadowToast.getTextOfLatestToast().contains("拒绝"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(nextStarted(activity));
		// After a refusal the countdown starts nothing, and the skip button is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.splash_jump_r1).getVisibility());
	}

	@Test
	public void offlineStartShowsTheNetworkToastAndStillMovesOn() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the splash shows the bad-network toast, and the countdown still
		// opens home.
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();

		assertEquals(activity.getString(R.string.bad_net), ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(BaseConfig.HOME_PACKAGE_URL, nextStarted(activity).getComponent().getClassName());
	}
}
