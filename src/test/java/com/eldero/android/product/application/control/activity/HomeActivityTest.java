/*
 * Tests the tabbed home screen, entered the way the launcher enters it: the splash is skipped and
 * the started intent is then opened. shownTab finds the one visible fragment in the content frame.
 * tapCell searches a view tree depth first for a labelled grid cell, taps it and returns the
 * screen it started. opened builds that screen and returns the fragment it hosts. Every test
 * depends on the stub server's channel data, and one test swaps in a single-channel reply.
 */
package com.eldero.android.product.application.control.activity;

import org.junit.Before;
import com.eldero.android.product.application.control.receiver.NetworkStateService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.application.control.fragment.GTHomeNewsTwoFragment;
import com.eldero.android.product.application.control.fragment.GTServiceFragment;
import com.eldero.android.product.application.control.fragment.MineHomeFragment;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.cardColumnWithInfoList.fragment.CardInfolistFragment;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMainFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.base.reader.control.fragment.ReaderShelfFragment;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.testing.PortalTestCase;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class HomeActivityTest extends PortalTestCase {

	/** Robolectric connects bound services only to a binder it is given. */
	@Before
	public void serveNetworkState() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(app, NetworkStateService.class),
				Robolectric.buildService(NetworkStateService.class).create().get().onBind(null));
	}


	/** From the launcher: the splash, skipped, opens the home. */
	private HomeActivity openHome() {
		Context app = RuntimeEnvironment.getApplication();
		// Uses the manifest's launcher intent, so the test fails if the launcher entry stops
		// pointing at the splash.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		tap(splash.findViewById(R.id.splash_jump_r1));
		Intent home = shadowOf(splash).getNextStartedActivity();
		// The splash must start the class named in BaseConfig.HOME_PACKAGE_URL. resolveActivity
		// confirms that class is declared in the manifest.
		assertEquals(BaseConfig.HOME_PACKAGE_URL, home.getComponent().getClassName());
		assertNotNull(app.getPackageManager().resolveActivity(home, 0));
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
		// The label of the third tab is filled in only after the channels load, so it marks the
		// home as ready.
		waitUntil(() -> "我的".equals(text(activity, R.id.tv_zx)));
		return activity;
	}

	private static String text(HomeActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns null when no tab is visible. The assertion inside the loop fails if two tabs are
	 * visible at once.
	 */
	private static Fragment shownTab(HomeActivity activity) {
		Fragment shown = null;
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f.getId() == R.id.content_frame && !f.isHidden()) {
				assertEquals(null, shown);
				shown = f;
			}
		}
		return shown;
	}

	/** Taps the cell named name in the grids under root and returns the screen it starts. */
	private static Intent tapCell(HomeActivity activity, View root, String name) {
		// Lets pending loads and layout run for a second of looper time before searching, because
		// grids fill in asynchronously.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		if (root instanceof TextView && name.equals(((TextView) root).getText().toString())) {
			View cell = root;
			// Climbs from the label to the cell that is a direct child of a GridView. This assumes
			// the matching label sits inside a grid.
			while (!(cell.getParent() instanceof GridView)) {
				cell = (View) cell.getParent();
			}
			GridView grid = (GridView) cell.getParent();
			// Position is used below as both the position and the row id.
			int position = grid.getPositionForView(cell);
			// performClick returns false when the cell has no click listener of its own, so the
			// grid's item click is used instead.
			if (!cell.performClick()) {
				grid.performItemClick(cell, position, position);
			}
			return shadowOf(activity).getNextStartedActivity();
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				Intent found = tapCell(activity, ((ViewGroup) root).getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The screen shows its content in main_fram, so that fragment tells which kind of screen the
	 * intent opened.
	 */
	private static Fragment opened(Intent intent) {
		WrapFragmentActivity wrap = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
		return wrap.getSupportFragmentManager().findFragmentById(R.id.main_fram);
	}

	@Test
	public void theHomeShowsTheChannelsAsThreeTabsThatSwitch() {
		HomeActivity activity = openHome();
		assertEquals("首页", text(activity, R.id.tv_home));
		assertEquals("服务号", text(activity, R.id.tv_cx));
		Fragment news = shownTab(activity);
		assertTrue(news instanceof GTHomeNewsTwoFragment);

		// Idling the main looper lets the fragment transaction commit before the shown tab is
		// checked.
		activity.findViewById(R.id.li_cx).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shownTab(activity) instanceof GTServiceFragment);
		// The selected tab's label takes the theme colour.
		assertEquals(activity.getResources().getColor(R.color.app_theme_color),
				((TextView) activity.findViewById(R.id.tv_cx)).getCurrentTextColor());
		activity.findViewById(R.id.li_zx).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shownTab(activity) instanceof MineHomeFragment);
		// Settings is started for a result, so it is read with getNextStartedActivityForResult.
		tap(shownTab(activity).getView().findViewById(R.id.rl_user_setting));
		assertEquals(GTSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
		activity.findViewById(R.id.li_home).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The same instance comes back, so switching tabs hides and shows fragments rather than
		// rebuilding them.
		assertEquals(news, shownTab(activity));
	}

	@Test
	public void eachColumnCellOpensTheScreenOfItsResourceType() {
		HomeActivity activity = openHome();
		View news = shownTab(activity).getView();
		// The cells are ready once the headline title has text.
		waitUntil(() -> ((TextView) news.findViewById(R.id.importent_title)).getText().length() > 0);
		Intent list = tapCell(activity, news, "要闻");
		assertEquals(4, list.getIntExtra("type", 0));
		assertTrue(opened(list) instanceof InfoListFragment);
		// "更多" starts no screen. Instead it switches the home to the service tab, which is checked
		// just below.
		assertEquals(null, tapCell(activity, news, "更多"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shownTab(activity) instanceof GTServiceFragment);

		LinearLayout sections = shownTab(activity).getView().findViewById(R.id.add_grad_view);
		// The service tab builds its two grid sections after loading.
		waitUntil(() -> sections.getChildCount() == 2);
		assertTrue(opened(tapCell(activity, sections, "卡片")) instanceof CardInfolistFragment);
		assertTrue(opened(tapCell(activity, sections, "政策")) instanceof InfoListFragment);
		Intent web = tapCell(activity, sections, "土地违法举报");
		assertEquals(GTMyWebview.class.getName(), web.getComponent().getClassName());
		assertEquals("http://a.mnr.gov.cn/mail/land/index.do", web.getStringExtra("webviewurl"));
		Intent light = tapCell(activity, sections, "办事大厅");
		// Type 88 is the extra under which the screen shows a SlideMainFragment.
		assertEquals(88, light.getIntExtra("type", 0));
		assertTrue(opened(light) instanceof SlideMainFragment);
		assertTrue(opened(tapCell(activity, sections, "期刊")) instanceof ReaderShelfFragment);
	}

	@Test
	public void aHomeOfOneChannelShowsItsTabAndTheEmptyTabsOnlyHighlight() throws Exception {
		// The stub replies to "first.do" with only the first channel of news.json.
		JSONArray one = new JSONArray().put(server.data("news.json").getJSONArray("channel").get(0));
		server.on("first.do", r -> new JSONObject().put("channel", one).toString());
		// Built directly, without the splash.
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitUntil(() -> shownTab(activity) != null);
		assertEquals("首页", text(activity, R.id.tv_home));
		Fragment news = shownTab(activity);
		assertTrue(news instanceof GTHomeNewsTwoFragment);
		// With no channel behind the second tab, tapping it only highlights its label and the news
		// tab stays shown.
		tap(activity.findViewById(R.id.li_cx));
		assertEquals(activity.getResources().getColor(R.color.app_theme_color),
				((TextView) activity.findViewById(R.id.tv_cx)).getCurrentTextColor());
		assertEquals(news, shownTab(activity));
	}

	@Test
	public void aRecreatedHomeHoldsOneHomeFragment() {
		// The controller is kept so the same screen can be recreated.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		waitUntil(() -> "我的".equals(text(home.get(), R.id.tv_zx)));
		home.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// Counts home fragments in main_fram after recreation. A restored fragment plus a newly
		// added one would make this 2.
		int homes = 0;
		for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
			if (f.getId() == R.id.main_fram) {
				homes++;
			}
		}
		assertEquals(1, homes);
	}
}
