/*
 * Tests the settings screen and the help and about screens. Push, traffic saving, night mode and
 * font size are each switched, reopened and checked against the "config_info" preferences or
 * system settings. on() reads which drawable a switch image was made from, and open() idles the
 * looper so any posted setup has run. Push state is also checked across a rerun of the
 * application's onCreate.
 */
package com.eldero.android.product.application.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.testing.PortalTestCase;
import com.tencent.android.tpush.XGPushManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingActivityTest extends PortalTestCase {
	/**
	 * Settings and preferences are read through the running application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private static SettingActivity open() {
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Fails unless the image is one of the two switch drawables, so a third state cannot pass as
	 * off.
	 */
	private static boolean on(SettingActivity activity, int image) {
		int res = shadowOf(((ImageView) activity.findViewById(image)).getDrawable()).getCreatedFromResId();
		assertTrue(res == R.drawable.checkbox_setting_on || res == R.drawable.checkbox_setting_off);
		return res == R.drawable.checkbox_setting_on;
	}

	private SharedPreferences config() {
		// Mode 0 is MODE_PRIVATE.
		return app.getSharedPreferences("config_info", 0);
	}

	@Test
	public void pushSwitchedOffStaysOffOnTheNextStartAndCanBeSwitchedOnAgain() {
		SettingActivity activity = open();
		assertTrue(XGPushManager.isRegistered());
		assertTrue(on(activity, R.id.push_chooseimg));

		tap(activity.findViewById(R.id.push_rl));
		assertFalse(XGPushManager.isRegistered());
		assertFalse(on(activity, R.id.push_chooseimg));
		// The default is true, so false here means false was actually stored.
		assertFalse(config().getBoolean("issetting_pushopen", true));

		// Reruns application startup, which must keep push unregistered while the stored choice is
		// off.
		app.onCreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(XGPushManager.isRegistered());
		activity = open();
		assertFalse(on(activity, R.id.push_chooseimg));

		tap(activity.findViewById(R.id.push_rl));
		assertTrue(XGPushManager.isRegistered());
		assertTrue(on(activity, R.id.push_chooseimg));
		assertTrue(config().getBoolean("issetting_pushopen", false));
	}

	@Test
	public void aFailedRegistrationLeavesPushOff() {
		SettingActivity activity = open();
		tap(activity.findViewById(R.id.push_rl));
		// The registration started by the next tap fails. The switch, the stored choice and
		// "issuccess" must all stay off.
		XGPushManager.failNext("network");
		tap(activity.findViewById(R.id.push_rl));
		assertFalse(on(activity, R.id.push_chooseimg));
		assertFalse(config().getBoolean("issetting_pushopen", true));
		assertFalse((Boolean) SharedPrefsUtil.get(app, "issuccess", true));
	}

	@Test
	public void saveTrafficAndNightModeAreKept() {
		// The normal brightness is stored first, so turning night mode off has a value to restore.
		SharedPrefsUtil.put(app, "brightnessvalue", 150);
		SettingActivity activity = open();
		assertFalse(on(activity, R.id.saveflow_chooseimg));
		assertFalse(on(activity, R.id.night_chooseimg));

		tap(activity.findViewById(R.id.saveflow_rl));
		tap(activity.findViewById(R.id.night_choose));
		// Night mode sets the system brightness to 80.
		assertEquals(80, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

		activity = open();
		assertTrue(on(activity, R.id.saveflow_chooseimg));
		assertTrue(on(activity, R.id.night_chooseimg));
		assertTrue(config().getBoolean("issetting_saveflowopen", false));

		tap(activity.findViewById(R.id.night_choose));
		// Turning night mode off restores the stored 150.
		assertEquals(150, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
		assertFalse(on(open(), R.id.night_chooseimg));
	}

	@Test
	public void fontSizeChosenIsShownAgain() {
		SettingActivity activity = open();
		TextView da = activity.findViewById(R.id.da);
		TextView zhong = activity.findViewById(R.id.zhong);
		// White marks the selected size. With no stored font_pos, "zhong" is selected.
		assertEquals(Color.WHITE, zhong.getCurrentTextColor());

		da.performClick();
		// "da" stores position 0.
		assertEquals(0, SharedPrefsUtil.get(app, "font_pos", 1));
		activity = open();
		assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.da)).getCurrentTextColor());
		assertEquals(activity.getColor(R.color.app_theme_color), ((TextView) activity.findViewById(R.id.zhong)).getCurrentTextColor());
	}

	@Test
	public void helpGuideClosesOnASwipePastTheLastPageAndAboutGoesBack() {
		HelpGuidActivity guide = Robolectric.setupActivity(HelpGuidActivity.class);
		ViewPager pages = guide.findViewById(R.id.guidePages);
		// Five guide pages, indexed 0 to 4.
		assertEquals(5, pages.getAdapter().getCount());
		swipeLeft(pages);
		assertEquals(1, pages.getCurrentItem());
		assertFalse(guide.isFinishing());
		// Jumps to the last page without animating, so the next swipe goes past the end.
		pages.setCurrentItem(4, false);
		swipeLeft(pages);
		assertTrue(guide.isFinishing());

		AboutUs about = Robolectric.setupActivity(AboutUs.class);
		tap(about.findViewById(R.id.back));
		assertTrue(about.isFinishing());
	}

	private static void swipeLeft(ViewPager pages) {
		pages.beginFakeDrag();
		// Drags left by 60% of the pager's width, which is far enough to change page. The looper
		// is then idled so the scroll settles.
		pages.fakeDragBy(-pages.getWidth() * 0.6f);
		pages.endFakeDrag();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
