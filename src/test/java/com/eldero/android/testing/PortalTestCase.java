package com.eldero.android.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;
import com.eldero.stub.server.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Robolectric test base: the server stand-in runs as the app's HTTP proxy, and the phone state
 * permission is granted as a user would grant it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestCase {
	protected PortalServer server;

	@Before
	public void startServer() throws Exception {
		// A new server for each test; stopServer stops it.
		server = PortalServer.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		forgetTaps();
		// xUtils makes its picture cache once, on the first picture; made by a picture still loading
		// after a test, when its database is closed, the cache class fails for all later tests
		Class.forName("org.xutils.image.ImageDecoder");
	}

	/** Forgets the last tap of the double-tap guards: the app's (on the clock) and xUtils' for @Event clicks (300 ms on the wall clock). */
	public static void forgetTaps() {
		// Both guards keep a static lastClickTime, and setting it to 0 makes the next click count
		// as a first tap. A missing class or field fails the test instead of leaving a guard set.
		for (String guard : new String[]{"com.eldero.android.platform.utils.ScreenOperationUtil",
				"org.xutils.view.EventListenerManager$DynamicHandler"}) {
			try {
				java.lang.reflect.Field last = Class.forName(guard).getDeclaredField("lastClickTime");
				last.setAccessible(true);
				last.setLong(null, 0);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A tap as a user makes it, a second after the last one. */
	public static void tap(android.view.View view) {
		// Moves the app's clock on a second for its guard; forgetTaps clears the wall-clock guard
		// in xUtils.
		org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
		forgetTaps();
		view.performClick();
		// Runs whatever the click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** xUtils keeps its databases open across tests: close them so each test starts empty. */
	@After
	public void stopServer() throws Exception {
		server.stop();
		forgetTaps();
		java.lang.reflect.Field daos = org.xutils.db.DbManagerImpl.class.getDeclaredField("DAO_MAP");
		daos.setAccessible(true);
		// Goes over a copy, so closing a database cannot disturb the loop over the map.
		for (Object db : new java.util.ArrayList<>(((java.util.Map<?, ?>) daos.get(null)).values())) {
			((org.xutils.DbManager) db).close();
		}
		// xUtils keeps the first test's application, so its database files outlive the test
		for (String name : org.xutils.x.app().databaseList()) {
			org.xutils.x.app().deleteDatabase(name);
		}
	}

	/** Keeps a logged-in common user (login type 1) as the login screens do. */
	public static void logInUser(String userId, String loginId) {
		// login_type 1 is needed for getUserInfo to find a user stored with type 1.
		RuntimeEnvironment.getApplication().getSharedPreferences("config_info", 0).edit().putString("login_type", "1").commit();
		UserInfoEntity user = new UserInfoEntity();
		user.setType("1");
		user.setLoginId(loginId);
		user.setUserId(userId);
		new UserBlf(RuntimeEnvironment.getApplication(), null).saveUserInfo(user);
	}

	/** Runs the main looper until the condition holds (network answers arrive on other threads). */
	public static void waitUntil(BooleanSupplier condition) {
		// The deadline is 10 s of wall time; the wait then fails with "timed out".
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Delivers messages that other threads posted to the main looper, then sleeps 20 ms so
			// those threads can run.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
