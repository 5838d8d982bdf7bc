/*
 * Tests DyFragment on its own. The columns of channel 10 are first fetched and stored through
 * ColumnBlf, then the fragment shows them in its "mine" grid. In edit mode, a tapped column moves
 * to the "more" grid, and tapping it there adds it back. Listener callbacks record the edit-mode
 * changes and the re-added columns, update() gives the current order, and stored() reads the saved
 * rows.
 */
package com.eldero.android.product.base.column.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.eldero.android.R;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.android.testing.Replies;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DyFragmentTest extends PortalTestCase {

	@Test
	public void removedColumnsMoveToMoreAndComeBackStoredInTheirNewOrder() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Replies replies = new Replies();
		ColumnBlf blf = new ColumnBlf(activity, replies);
		// The reply is read before the fragment is added. This keeps the column request ahead of
		// the fragment's own read of the stored columns.
		blf.requestAllcolUrl("10");
		replies.next();

		DyFragment dy = new DyFragment();
		Bundle args = new Bundle();
		args.putString("channelId", "10");
		dy.setArguments(args);
		List<Boolean> modes = new ArrayList<>();
		List<ColumnEntity> added = new ArrayList<>();
		dy.setOnEditModeChangeListener(modes::add);
		dy.setOnTabAddListener(added::add);
		// commitNow attaches the fragment before returning, so getView() below is not null.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dy).commitNow();
		GridView mine = dy.getView().findViewById(R.id.dy_my_grid);
		GridView more = dy.getView().findViewById(R.id.dy_more_grid);
		waitUntil(() -> mine.getAdapter().getCount() == 3);

		dy.startEditMode();
		mine.performItemClick(null, 0, 0);
		dy.finishEditMode();
		// One true when edit mode starts and one false when it ends.
		assertEquals("[true, false]", modes.toString());
		assertEquals(1, more.getAdapter().getCount());
		assertEquals("政策", dy.update().get(0).getResourceName());
		// The remaining columns keep isShow 1 in their order, and the removed 要闻 is stored last
		// with 0.
		waitUntil(() -> "[政策1, 通知公告1, 要闻0]".equals(stored(blf)));

		// Tapping the column in "more" passes it to the add listener and appends it at index 2,
		// and it is stored again with 1.
		more.performItemClick(null, 0, 0);
		assertEquals("要闻", added.get(0).getResourceName());
		assertEquals("要闻", dy.update().get(2).getResourceName());
		waitUntil(() -> "[政策1, 通知公告1, 要闻1]".equals(stored(blf)));
	}

	private static String stored(ColumnBlf blf) {
		// Each stored row becomes its name followed by isShow, for example "[政策1, 通知公告1, 要闻0]".
		List<String> rows = new ArrayList<>();
		for (ColumnEntity e : blf.getColInfo("10", "10")) {
			rows.add(e.getResourceName() + e.getIsShow());
		}
		return rows.toString();
	}
}
