/*
 * Checks that the favourites screen lists stored favourites newest first, opens the tapped entry
 * in an article activity, and drops an entry once the article reports it as no longer a favourite.
 * The favourites are written through FavoriteBlf on a separate activity before the list screen is
 * built, so the screen has to read them from storage the two activities share. The intent from the
 * tap is then answered with a result that carries the entry back, and the rows are read again
 * through the titles helper.
 */
package com.eldero.android.product.base.favorite.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.eldero.android.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.testing.PortalTestCase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FavoriteListActivityTest extends PortalTestCase {

	/**
	 * Counts only adapter items that are InfoListEntity, so header rows (whose items are not
	 * entities) never add to the sizes or shift the positions the test checks.
	 */
	private static List<String> titles(FavoriteListActivity activity) {
		ListView list = activity.findViewById(R.id.list);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof InfoListEntity) {
				titles.add(((InfoListEntity) list.getAdapter().getItem(i)).getInfotitle());
			}
		}
		return titles;
	}

	@Test
	public void favouritesAreListedNewestFirstAndOneUnfavouredWhileReadLeavesTheList() {
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		FavoriteBlf favorites = new FavoriteBlf(other, null);
		// Entries go in as 101 and then 102, so newest first means 102 must be the top row.
		for (String[] e : new String[][] { { "101", "自然资源部部署春季国土绿化工作" }, { "102", "全国耕地保护工作会议召开" } }) {
			InfoListEntity entry = new InfoListEntity();
			entry.setInfoId(e[0]);
			entry.setInfotitle(e[1]);
			entry.setResourceId("1101");
			entry.setInfoType("1");
			favorites.insertCollection(entry);
		}
		FavoriteListActivity activity = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
		// The screen loads its rows asynchronously, so the test polls until both are present
		// before it checks their order.
		waitUntil(() -> titles(activity).size() == 2);
		assertEquals("全国耕地保护工作会议召开", titles(activity).get(0));
		assertEquals(View.GONE, activity.findViewById(R.id.collection_nodata_layout).getVisibility());

		ListView list = activity.findViewById(R.id.list);
		// Header rows take the lowest positions, so getHeaderViewsCount() is the first data row:
		// entry 102.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(WrapFragmentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(5, opened.getIntExtra("type", 0));
		InfoListEntity read = (InfoListEntity) opened.getBundleExtra("bundle").getSerializable("listEntity");
		assertEquals("102", read.getInfoId());

		// the article un-favours it and answers as it does on back
		favorites.deleteCollection("102");
		read.setCollection(false);
		// The size is checked straight after receiveResult without any waiting, so the row must be
		// removed inside the result handler itself.
		shadowOf(activity).receiveResult(opened, 33, new Intent().putExtra("result", "readok").putExtra("listEntity", read));
		assertEquals(1, titles(activity).size());
		assertEquals("自然资源部部署春季国土绿化工作", titles(activity).get(0));
	}
}
