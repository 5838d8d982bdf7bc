/*
 * Tests the drawer-style home: the tab bar, the left menu with the version check, double-back
 * exit, and the right "mine" panel with its screens and logout. open() waits for the four tabs
 * built from the channel data. settle() advances the fake clock while drawing the window so that
 * drawer slides finish. The network-state service binder is registered before each test because
 * the screen binds to it.
 */
package com.eldero.android.product.application.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.application.control.receiver.NetworkStateService;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.favorite.activity.FavoriteListActivity;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.message.fragment.MessageFragment;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.testing.PortalTestCase;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

public class HomeSlideActivityTest extends PortalTestCase {

	/** Robolectric connects bound services only to a binder it is given. */
	@Before
	public void serveNetworkState() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(app, NetworkStateService.class),
				Robolectric.buildService(NetworkStateService.class).create().get().onBind(null));
	}

	/**
	 * The tab bar fills in after the channels load. Four children means it is complete.
	 */
	private static HomeSlideActivity open() {
		HomeSlideActivity activity = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
		LinearLayout tabs = activity.findViewById(R.id.tabbar_lin);
		waitUntil(() -> tabs.getChildCount() == 4);
		return activity;
	}

	/**
	 * Assumes each tab holds its label as its second child.
	 */
	private static String tab(HomeSlideActivity activity, int i) {
		ViewGroup tab = (ViewGroup) ((LinearLayout) activity.findViewById(R.id.tabbar_lin)).getChildAt(i);
		return ((TextView) tab.getChildAt(1)).getText().toString();
	}

	/**
	 * Returns the first visible fragment in content_frame, or null. Unlike the home test, it does
	 * not check that the fragment is unique.
	 */
	private static Fragment shown(HomeSlideActivity activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f.getId() == R.id.content_frame && !f.isHidden()) {
				return f;
			}
		}
		return null;
	}

	/** Runs the drawer's slide to its end: it moves as the screen is drawn. */
	private static void settle(HomeSlideActivity activity) {
		View decor = activity.getWindow().getDecorView();
		// The decor view must already have a nonzero size, because createBitmap rejects a zero
		// width or height.
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// 30 steps of 50 ms give the drawer 1.5 seconds of fake time to finish sliding.
		for (int i = 0; i < 30; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(50));
			decor.draw(canvas);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void theCentreShowsTheChannelTabsAndTheTopButtonOpensTheLeftMenu() {
		HomeSlideActivity activity = open();
		assertEquals("首页 服务号 我的 专题", tab(activity, 0) + " " + tab(activity, 1) + " " + tab(activity, 2) + " " + tab(activity, 3));
		Fragment first = shown(activity);
		tap(((LinearLayout) activity.findViewById(R.id.tabbar_lin)).getChildAt(2));
		// Tapping the third tab must show some other fragment, not leave the first one or none.
		assertTrue(shown(activity) != first && shown(activity) != null);
		assertEquals(activity.getColor(R.color.app_theme_color), ((TextView) ((ViewGroup) ((LinearLayout) activity
				.findViewById(R.id.tabbar_lin)).getChildAt(2)).getChildAt(1)).getCurrentTextColor());

		DrawerLayout drawer = activity.findViewById(R.id.slide_drawer);
		// The top left button opens the left drawer, which is shut until settle() runs its slide.
		tap(activity.findViewById(R.id.top_left_rl));
		settle(activity);
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		tap(activity.findViewById(R.id.rl_about_us));
		// The about entry in the left menu starts AboutUs.
		assertEquals(AboutUs.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theLeftMenuVersionUpdateShowsTheNewVersionPrompt() {
		BaseActivity.context = null; // no other screen has started before this one
		HomeSlideActivity activity = open();
		tap(activity.findViewById(R.id.rl_updata));
		// the please-wait dialog shows first, then the prompt of the newer version
		waitUntil(() -> "新增夜间模式，修复若干问题".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		HomeSlideActivity activity = open();
		// The first back press only warns with the exit toast.
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.apply_exit), ShadowToast.getTextOfLatestToast());
		Thread.sleep(2100); // the screen reads the wall clock
		activity.onBackPressed();
		// After more than two seconds, the next press counts as a first press again.
		assertFalse(activity.isFinishing());
		// This third press comes within two seconds of the previous one, so the screen finishes.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theMinePanelOpensItsScreensAndLogsOut() {
		logInUser("u1", "13800000000");
		HomeSlideActivity activity = open();
		// The mine panel is the fragment in the right drawer slot.
		View mine = activity.getSupportFragmentManager().findFragmentById(R.id.slide_right).getView();
		// A logged-in user is shown by phone number.
		assertEquals("13800000000", ((TextView) mine.findViewById(R.id.home_right_user_name)).getText().toString());

		// Entries and screens are paired by index, so the two arrays must stay the same length and
		// order.
		int[] entries = {R.id.home_right_myfavor, R.id.home_right_seeting, R.id.home_right_feedback,
				R.id.home_right_offlinedownload, R.id.home_right_subscribe};
		Class<?>[] screens = {FavoriteListActivity.class, SettingActivity.class, Opinion.class, OfflineMyList.class,
				SubscribeMyListActivity.class};
		for (int i = 0; i < entries.length; i++) {
			tap(mine.findViewById(entries[i]));
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}

		// the message centre lists the pushed entries, newest first
		tap(mine.findViewById(R.id.home_right_message));
		// The message intent is opened as a real screen so its list can load.
		WrapFragmentActivity messages = Robolectric.buildActivity(WrapFragmentActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertTrue(messages.getSupportFragmentManager().findFragmentById(R.id.main_fram) instanceof MessageFragment);
		ListView list = messages.findViewById(R.id.list);
		// Waits until the list has at least one data row besides its headers and footers.
		waitUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// The first data row sits right after the header views.
		assertEquals("自然资源部部署春季国土绿化工作", ((InfoListEntity) list.getItemAtPosition(list.getHeaderViewsCount())).getInfotitle());

		DrawerLayout drawer = activity.findViewById(R.id.slide_drawer);
		// The panel is opened directly so the test can later see the logout close it.
		drawer.openDrawer(Gravity.RIGHT);
		settle(activity);
		assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
		tap(mine.findViewById(R.id.home_right_logout));
		// Confirms the logout through the dialog's positive button.
		tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		// Lets the drawer finish closing after the logout.
		settle(activity);
		assertNull(new UserBlf(RuntimeEnvironment.getApplication(), null).getUserInfo());
		assertEquals("立即登录", ((TextView) mine.findViewById(R.id.home_right_user_name)).getText().toString());
		assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
		// Once logged out, subscriptions lead to the phone login screen instead.
		tap(mine.findViewById(R.id.home_right_subscribe));
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserPhoneLogin.class.getName(), login.getComponent().getClassName());
	}
}
