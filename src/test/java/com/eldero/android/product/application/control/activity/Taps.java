package com.eldero.android.product.application.control.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.eldero.android.platform.utils.ScreenOperationUtil;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.shadows.ShadowSystemClock;

/**
 * Taps as a user makes them, past the double-tap guards: the app's (on the clock) and xUtils' for
 * @Event clicks (300 ms on the wall clock).
 */
class Taps {

	/** Forgets the last tap; call before and after each test, so no other test's tap counts. */
	static void forget() {
		forget(ScreenOperationUtil.class.getName());
		forget("org.xutils.view.EventListenerManager$DynamicHandler");
	}

	private static void forget(String guard) {
		try {
			Field last = Class.forName(guard).getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A tap a second after the last one. */
	static void tap(View view) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		forget("org.xutils.view.EventListenerManager$DynamicHandler");
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
