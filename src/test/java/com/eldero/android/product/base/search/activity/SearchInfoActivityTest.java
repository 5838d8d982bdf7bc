/*
 * Drives SearchInfoActivity through its keyword field. A blank keyword gives a toast, and a real
 * one fills the result list with titles that contain it. A freshly opened activity then shows that
 * keyword first in its history list.
 */
package com.eldero.android.product.base.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.eldero.android.R;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.search.entity.HotsearchEntity;
import com.eldero.android.testing.PortalTestCase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SearchInfoActivityTest extends PortalTestCase {

	/**
	 * Opens the screen with a type extra of 8 and a nested bundle that holds backType 2.
	 */
	private static SearchInfoActivity open() {
		Bundle bundle = new Bundle();
		bundle.putInt("backType", 2);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchInfoActivity.class);
		intent.putExtra("type", 8);
		intent.putExtra("bundle", bundle);
		return Robolectric.buildActivity(SearchInfoActivity.class, intent).setup().get();
	}

	/**
	 * Collects the text of each adapter item: titles for results, and names for hot or history
	 * words. Items of any other type are skipped, so the returned list can be shorter than the
	 * adapter's count.
	 */
	private static List<String> shown(SearchInfoActivity activity, int id) {
		ListView list = activity.findViewById(id);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof InfoListEntity) {
				shown.add(((InfoListEntity) item).getInfotitle());
			} else if (item instanceof HotsearchEntity) {
				shown.add(((HotsearchEntity) item).getName());
			}
		}
		return shown;
	}

	@Test
	public void aSearchShowsItsResultsAndIsKeptInTheHistory() {
		SearchInfoActivity activity = open();
		EditText keyword = activity.findViewById(R.id.write_txt);
		// Two spaces count as an empty keyword, so the search is refused with a toast.
		keyword.setText("  ");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

		keyword.setText("耕地");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(() -> !shown(activity, R.id.list).isEmpty());
		for (String title : shown(activity, R.id.list)) {
			// Every result title must contain the keyword, and the title itself is the assertion's
			// message.
			assertTrue(title, title.contains("耕地"));
		}

		SearchInfoActivity again = open();
		// The second screen shows the stored history, with the keyword searched last at its top.
		waitUntil(() -> !shown(again, R.id.history_list).isEmpty());
		assertEquals("耕地", shown(again, R.id.history_list).get(0));
	}
}
