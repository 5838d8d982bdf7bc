/*
 * Adds, finds and removes one favourite through FavoriteBlf, then checks that the stored info list
 * for the same column is unchanged. A real entry is first fetched from column 1103 with
 * InfoListBlf, so the favourite carries every field a listed article has. Replies hands back each
 * asynchronous answer as a Message, in the order the calls were made.
 */
package com.eldero.android.product.base.favorite.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.android.testing.Replies;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FavoriteBlfTest extends PortalTestCase {

	@Test
	@SuppressWarnings("unchecked")
	public void aFavouriteIsAddedFoundAndRemovedWithoutTouchingTheList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Replies replies = new Replies();
		InfoListBlf lists = new InfoListBlf(activity, replies);
		lists.requestInfoList("1103", "", "", "", 1, false);
		// The reply to the network request is discarded; only the stored copy that getInfoList
		// returns is used.
		replies.next();
		lists.getInfoList("1103");
		InfoListEntity entry = ((List<InfoListEntity>) replies.next().obj).get(0);

		FavoriteBlf favorites = new FavoriteBlf(activity, replies);
		assertFalse(favorites.isCollection(entry.getInfoId()));
		favorites.insertCollection(entry);
		assertTrue(favorites.isCollection(entry.getInfoId()));
		favorites.deleteCollection(entry.getInfoId());
		assertFalse(favorites.isCollection(entry.getInfoId()));

		lists.getInfoList("1103");
		// The three stored entries of column 1103 are all still there after the insert and the
		// delete.
		assertTrue(((List<InfoListEntity>) replies.next().obj).size() == 3);
	}
}
