package com.eldero.android.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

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
		server = PortalServer.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** xUtils keeps its databases open across tests: close them so each test starts empty. */
	@After
	public void stopServer() throws Exception {
		server.stop();
		java.lang.reflect.Field daos = org.xutils.db.DbManagerImpl.class.getDeclaredField("DAO_MAP");
		daos.setAccessible(true);
		for (Object db : new java.util.ArrayList<>(((java.util.Map<?, ?>) daos.get(null)).values())) {
			((org.xutils.DbManager) db).close();
		}
		// xUtils keeps the first test's application, so its database files outlive the test
		for (String name : org.xutils.x.app().databaseList()) {
			org.xutils.x.app().deleteDatabase(name);
		}
	}

	/** Runs the main looper until the condition holds (network answers arrive on other threads). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
