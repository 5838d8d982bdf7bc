/*
 * Checks which screen each kind of list entry opens. A topic list is opened in
 * WrapFragmentActivity with type 4, rows are clicked, and the Intent the activity starts is read
 * for its "type" extra and for the bundle value that names the target. A new WrapFragmentActivity
 * is then built from that Intent to check which fragment lands in main_fram. Location entries go
 * straight through ListIntentMethod.intentActivity: poitype picks street view or the map, and an
 * entry with no location gives null. Before each test, a NetworkStateService binder is registered
 * so the screens can bind to it.
 */
package com.eldero.android.product.base;

import org.junit.Before;
import com.eldero.android.product.application.control.receiver.NetworkStateService;
import android.content.Context;
import android.content.ComponentName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.eldero.android.R;
import com.eldero.android.product.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.product.base.article.fragment.ArticleSingleVideoFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragmentWithSelect;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListSearchFragment;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.jssdk.CordovaNoTitleFragment;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapFragment;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetFragment;
import com.eldero.android.testing.PortalTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ListIntentMethodTest extends PortalTestCase {

	/** Robolectric connects bound services only to a binder it is given. */
	@Before
	public void serveNetworkState() {
		Context app = RuntimeEnvironment.getApplication();
		// Maps the service's component name to the binder of a freshly created
		// NetworkStateService, so a bindService call for it made during activity setup is
		// connected.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(app, NetworkStateService.class),
				Robolectric.buildService(NetworkStateService.class).create().get().onBind(null));
	}


	/** The 专题活动 list, loaded. */
	private static WrapFragmentActivity openTopicList() {
		// Resource 5001 selects the 专题活动 list on the server, and type 4 makes WrapFragmentActivity
		// show it as a list, the same type that opens InfoListFragment in the loop test.
		Bundle bundle = new Bundle();
		bundle.putString("resourceid", "5001");
		bundle.putString("title", "专题活动");
		bundle.putString("showtopbar", "show");
		WrapFragmentActivity activity = Robolectric.buildActivity(WrapFragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class).putExtra("type", 4).putExtra("bundle", bundle))
				.setup().get();
		ListView list = activity.findViewById(R.id.list);
		// Entries load asynchronously. Waiting for more than five rows makes sure that rows 1 to
		// 5, which the tests click, exist.
		waitUntil(() -> list.getCount() > 5);
		return activity;
	}

	@Test
	public void aListEntryOpensTheScreenOfItsInfoType() {
		WrapFragmentActivity activity = openTopicList();
		ListView list = activity.findViewById(R.id.list);

		// row 2, the link entry, has its own test below
		int[] rows = {1, 3, 4, 5};
		// These arrays run in parallel with rows and with keys below, all indexed by i. For
		// example, i = 0 clicks row 1 and expects type 5, the "listEntity" key holding info id
		// 126, and ArticleSingleFragment.
		Class<?>[] screens = {ArticleSingleFragment.class, ArticleSingleVideoFragment.class,
				InfoListFragment.class, ColumnScrollFragmentWithSelect.class};
		int[] types = {5, 14, 4, 1};
		String[] targets = {"126", "http://api.example/portal/files/128.mp4", "1102", "10"};
		for (int i = 0; i < screens.length; i++) {
			// The clicked view is null, and both position and id are the row index, as the list's
			// item-click listener receives them.
			list.performItemClick(null, rows[i], rows[i]);
			// The list starts the next screen for a result, and Robolectric records that call.
			// Reading it removes it, so the next loop pass sees only its own intent.
			Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
			assertEquals(types[i], next.getIntExtra("type", 0));
			Bundle args = next.getBundleExtra("bundle");
			String[] keys = {"listEntity", "videourl", "resourceid", "channelId"};
			// Only the article case passes the whole serialized InfoListEntity. The other cases
			// pass a plain string under their key.
			Object target = i == 0 ? ((InfoListEntity) args.getSerializable(keys[i])).getInfoId() : args.getString(keys[i]);
			assertEquals(targets[i], target);
			// A new activity is built from the captured intent alone, which shows that the extras
			// are enough to open the target screen.
			Fragment opened = Robolectric.buildActivity(WrapFragmentActivity.class, next).setup().get()
					.getSupportFragmentManager().findFragmentById(R.id.main_fram);
			// The fragment's simple name is the failure message, so a wrong screen is named in the
			// report.
			assertTrue(opened.getClass().getSimpleName(), screens[i].isInstance(opened));
		}
	}

	@Test
	public void aLinkEntryFromAListOpensItsOwnAddress() {
		WrapFragmentActivity activity = openTopicList();
		((ListView) activity.findViewById(R.id.list)).performItemClick(null, 2, 2);
		// Row 2 is a link entry. Its screen is CordovaNoTitleFragment, whose arguments carry the
		// page address and the entry title.
		Fragment link = Robolectric.buildActivity(WrapFragmentActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent)
				.setup().get().getSupportFragmentManager().findFragmentById(R.id.main_fram);
		assertTrue(link instanceof CordovaNoTitleFragment);
		assertEquals("http://api.example/portal/html/127.html", link.getArguments().getString("webviewurl"));
		assertEquals("地理信息公共服务平台", link.getArguments().getString("cordovawebviewtitle"));
	}

	@Test
	public void aRowOfASearchableListOpensItsOwnEntry() {
		// A column built by hand and sent with from=classify, which makes WrapFragmentActivity
		// show the searchable InfoListSearchFragment.
		ColumnEntity column = new ColumnEntity();
		column.setResourceId("1101");
		column.setResourceName("要闻");
		column.setResourceType("2");
		column.setCommonType("2");
		column.setBannerid("1199");
		WrapFragmentActivity activity = Robolectric.buildActivity(WrapFragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class).putExtra("from", "classify")
						.putExtra("showtopbar", "show").putExtra("classifyEntity", column)).setup().get();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fram) instanceof InfoListSearchFragment);
		ListView list = activity.findViewById(R.id.list);
		waitUntil(() -> list.getCount() > 5);
		// List positions count the header views, so headers + 1 is the second entry. Clicking it
		// must pass that same entity on.
		int row = list.getHeaderViewsCount() + 1;
		list.performItemClick(null, row, row);
		Bundle args = shadowOf(activity).getNextStartedActivityForResult().intent.getBundleExtra("bundle");
		assertEquals(((InfoListEntity) list.getItemAtPosition(row)).getInfoId(), ((InfoListEntity) args.getSerializable("listEntity")).getInfoId());
	}

	@Test
	public void aLocationEntryOpensStreetViewOrTheMap() {
		// A location entry of info type 7. Its poitype and poiLocation decide what intentActivity
		// returns.
		InfoListEntity place = new InfoListEntity();
		place.setInfoId("131");
		place.setInfoType("7");
		place.setPoitype("3");
		place.setPoiLocation("39.9042,116.4074");
		place.setAddress("北京市东城区");
		Context app = RuntimeEnvironment.getApplication();
		// With poitype 3, the intent has type 11 and opens LBSStreetFragment.
		Intent street = ListIntentMethod.intentActivity(app, place, "", "", 0);
		assertEquals(11, street.getIntExtra("type", 0));
		WrapFragmentActivity shown = Robolectric.buildActivity(WrapFragmentActivity.class, street).setup().get();
		assertTrue(shown.getSupportFragmentManager().findFragmentById(R.id.main_fram) instanceof LBSStreetFragment);
		android.view.ViewGroup view = shown.findViewById(R.id.layout);
		// The last child of the street layout shows "街景 " followed by the location string.
		assertEquals("街景 39.9042,116.4074", ((android.widget.TextView) view.getChildAt(view.getChildCount() - 1)).getText().toString());
		// Going back from street view gives result 33.
		tap(shown.findViewById(R.id.top_back_rl));
		assertEquals(33, shadowOf(shown).getResultCode());

		// An empty poitype falls through to the map: type 10, with the address in the bundle.
		place.setPoitype("");
		Intent map = ListIntentMethod.intentActivity(app, place, "", "", 0);
		assertEquals(10, map.getIntExtra("type", 0));
		assertEquals("北京市东城区", map.getBundleExtra("bundle").getString("address"));
		assertTrue(Robolectric.buildActivity(WrapFragmentActivity.class, map).setup().get()
				.getSupportFragmentManager().findFragmentById(R.id.main_fram) instanceof LBSMapFragment);

		// a location entry with no location opens nothing
		place.setPoiLocation("");
		// Location entries return null once poiLocation is empty, so a caller gets no intent to
		// start.
		assertNull(ListIntentMethod.intentActivity(app, place, "", "", 0));
	}
}
