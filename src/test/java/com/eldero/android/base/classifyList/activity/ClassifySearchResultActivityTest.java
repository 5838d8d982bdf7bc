/*
 * Opens the column search result screen for resource 1102 with a keyword, then reads the titles
 * its list shows. One test checks that results come only from that column; the other checks that
 * an empty keyword gets a toast and no rows.
 */
package com.eldero.android.base.classifyList.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ClassifySearchResultActivityTest extends PortalTestCase {

	private static ListView open(String keyword) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifySearchResultActivity.class);
		intent.putExtra("resourceid", "1102");
		intent.putExtra("keyword", keyword);
		// setup runs create, start and resume, so the search is already under way when the list is
		// returned.
		return Robolectric.buildActivity(ClassifySearchResultActivity.class, intent).setup().get().findViewById(R.id.list);
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Only InfoListEntity items are counted; any other adapter items are skipped.
			if (list.getAdapter().getItem(i) instanceof InfoListEntity) {
				titles.add(((InfoListEntity) list.getAdapter().getItem(i)).getInfotitle());
			}
		}
		return titles;
	}

	@Test
	public void theKeywordIsSearchedInTheColumnOnly() {
		ListView list = open("耕地");
		// Results arrive later, so the test polls until at least one title appears.
		waitUntil(() -> !titles(list).isEmpty());
		// 全国耕地保护工作会议召开 lies in another column
		assertEquals("[关于加强耕地保护的通知]", titles(list).toString());
	}

	@Test
	public void anEmptyKeywordIsRefused() {
		ListView list = open("");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertEquals(0, titles(list).size());
	}
}
