/*
 * Robolectric test that hosts the map fragment in a bare FragmentActivity, passing coordinates and
 * address as strings and the list entry as a serializable argument, then checks the shown title
 * and address, the geo view intent started by the open button, and the result code left by the
 * back button.
 */
package com.eldero.android.product.base.traffic.lbsMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.testing.PortalTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LBSMapFragmentTest extends PortalTestCase {

	@Test
	public void thePlaceIsShownAndOpensInTheMapApp() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		InfoListEntity entry = new InfoListEntity();
		entry.setInfotitle("国土资源服务大厅");
		Bundle bundle = new Bundle();
		bundle.putString("latitude", "39.9");
		bundle.putString("longitude", "116.3");
		bundle.putString("address", "北京市西城区");
		bundle.putSerializable("listEntity", entry);
		LBSMapFragment fragment = new LBSMapFragment();
		fragment.setArguments(bundle);
		// commitNow attaches the fragment synchronously, so its views are in the activity when
		// findViewById runs just below.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

		assertEquals("国土资源服务大厅", ((TextView) activity.findViewById(R.id.lbs_map_title)).getText().toString());
		assertEquals("北京市西城区", ((TextView) activity.findViewById(R.id.lbs_map_address)).getText().toString());
		tap(activity.findViewById(R.id.lbs_map_open));
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The expected URI repeats the coordinates after q= and appends the encoded address in
		// parentheses, e.g. geo:39.9,116.3?q=39.9,116.3(encoded address).
		assertEquals("geo:39.9,116.3?q=39.9,116.3(" + android.net.Uri.encode("北京市西城区") + ")", map.getData().toString());

		tap(activity.findViewById(R.id.top_back_rl));
		// The back tap must leave 33 as the host activity's result code.
		assertEquals(33, shadowOf(activity).getResultCode());
	}
}
