/*
 * Robolectric test of the mining-right search screen. It checks that the Title extra becomes the
 * screen title. A keyword search fills the list with the holder's rights, and a keyword with no
 * match empties the list and shows the empty view.
 */
package com.eldero.android.base.kuangyesearch.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.testing.PortalTestCase;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class KuangyeSearchGroupActivityTest extends PortalTestCase {

	/**
	 * Reads each adapter item as a map and collects its "name" entry in adapter order. It works on
	 * the adapter itself, so no header offset applies.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("name").toString());
		}
		return names;
	}

	@Test
	public void aMiningSearchShowsTheRightsOfTheHolder() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KuangyeSearchGroupActivity.class);
		intent.putExtra("Title", "矿业权查询");
		KuangyeSearchGroupActivity activity = Robolectric.buildActivity(KuangyeSearchGroupActivity.class, intent).setup().get();
		assertEquals("矿业权查询", ((TextView) activity.findViewById(R.id.kuangye_title)).getText().toString());
		ListView list = activity.findViewById(R.id.kuangye_list);
		EditText keyword = activity.findViewById(R.id.kuangye_keyword);

		keyword.setText("北方矿业");
		tap(activity.findViewById(R.id.kuangye_search_btn));
		// Results come back asynchronously, so the assertions wait until at least one row exists.
		waitUntil(() -> list.getAdapter().getCount() > 0);
		assertEquals("[黑山铁矿, 红岩金矿]", names(list).toString());
		assertEquals(View.GONE, activity.findViewById(R.id.kuangye_empty).getVisibility());

		keyword.setText("无此矿山");
		tap(activity.findViewById(R.id.kuangye_search_btn));
		// Waiting for a count of 0 also shows that the earlier results were replaced and not kept
		// alongside the new ones.
		waitUntil(() -> list.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.kuangye_empty).getVisibility());
	}
}
