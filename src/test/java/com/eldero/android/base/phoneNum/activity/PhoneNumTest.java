/*
 * Robolectric test of the phone directory reached from the slide home. It goes from the grid of
 * categories to a category's units and then to a unit's numbers. Along the way it checks that the
 * grid fragment's two buttons open the right and left drawers. Drawer movement runs only when the
 * window is drawn, so a helper draws frames while it advances the clock.
 */
package com.eldero.android.base.phoneNum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.application.control.activity.HomeSlideActivity;
import com.eldero.android.product.application.control.receiver.NetworkStateService;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.gtzyb.jmportal.activity.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

public class PhoneNumTest extends PortalTestCase {

	/** Runs the drawer's slide to its end: it moves as the screen is drawn. */
	private static void settle(HomeSlideActivity activity) {
		View decor = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 30; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(50));
			decor.draw(canvas);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void theGridInTheSlideHomeLeadsToAListAndItsNumbers() {
		Context app = RuntimeEnvironment.getApplication();
		// Registers the service's binder, so the home screen's bind to NetworkStateService is
		// answered.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(app, NetworkStateService.class),
				Robolectric.buildService(NetworkStateService.class).create().get().onBind(null));
		HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
		// the channel home is replaced once it has loaded: it reads its answer only while shown
		android.widget.LinearLayout tabs = home.findViewById(R.id.tabbar_lin);
		// Four tabs show that the channel home has loaded.
		waitUntil(() -> tabs.getChildCount() == 4);
		// commitNow runs at once, so the fragment's view exists on the next line.
		home.getSupportFragmentManager().beginTransaction().replace(R.id.slide_center, new PhoneMainGrid()).commitNow();
		View root = home.getSupportFragmentManager().findFragmentById(R.id.slide_center).getView();
		// The grid is the second child of the scroll view's first child, so this depends on that
		// layout nesting.
		GridView grid = (GridView) ((android.view.ViewGroup) ((android.view.ViewGroup) root.findViewById(R.id.scrollview1)).getChildAt(0)).getChildAt(1);
		waitUntil(() -> grid.getAdapter() != null);
		// Six categories, and the first is the emergency-help one.
		assertEquals(6, grid.getCount());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("紧急求助", ((TextView) cell.findViewById(R.id.phone_grid_name)).getText().toString());

		DrawerLayout drawer = home.findViewById(R.id.slide_drawer);
		tap(root.findViewById(R.id.phone_setbtn));
		settle(home);
		assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
		// The right drawer is closed first, so only the left one can be open at the check below.
		drawer.closeDrawers();
		settle(home);
		tap(root.findViewById(R.id.phone_backbtn));
		settle(home);
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

		// Clicking cell 0 starts the unit list for that category.
		grid.performItemClick(cell, 0, 0);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(PhoneNumList.class.getName(), next.getComponent().getClassName());
		PhoneNumList units = Robolectric.buildActivity(PhoneNumList.class, next).setup().get();
		ListView list = units.findViewById(R.id.phonenum_listview);
		waitUntil(() -> list.getAdapter() != null);
		// Adapter positions include the headers, so the first unit sits at the header count. The
		// same position is used for the click below.
		int first = list.getHeaderViewsCount();
		View unit = list.getAdapter().getView(first, null, list);
		assertEquals("市公安局", ((TextView) unit.findViewById(R.id.phone_list_name)).getText().toString());

		list.performItemClick(unit, first, 0);
		next = shadowOf(units).getNextStartedActivity();
		assertEquals(PhoneDetailListView.class.getName(), next.getComponent().getClassName());
		PhoneDetailListView detail = Robolectric.buildActivity(PhoneDetailListView.class, next).setup().get();
		ListView numbers = detail.findViewById(R.id.detail_listview);
		waitUntil(() -> numbers.getAdapter() != null);
		// Five numbers, so index 4 is the last, the citizen service hotline.
		assertEquals(5, numbers.getCount() - numbers.getHeaderViewsCount());
		View row = numbers.getAdapter().getView(numbers.getHeaderViewsCount() + 4, null, numbers);
		assertEquals("市民服务热线", ((TextView) row.findViewById(R.id.phone_detail_name)).getText().toString());
		assertEquals("12345", ((TextView) row.findViewById(R.id.phone_detail_number)).getText().toString());
	}
}
