/*
 * Exercises the city picker under Robolectric. The city list filters as the search field changes.
 * Picking a row from either the list or the hot-city grid finishes the screen and stores the
 * choice in shared preferences. names reads each adapter item as a WeatherCityEntity, and pick
 * simulates a row tap.
 */
package com.eldero.android.base.weather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.EditText;

import com.eldero.android.base.weather.model.WeatherCityEntity;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WeatherAddCityTest extends PortalTestCase {

	/**
	 * Items are read through the adapter, so the result reflects the current filter rather than
	 * the views on screen.
	 */
	private static List<String> names(AbsListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((WeatherCityEntity) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	private static void pick(AbsListView list, int position) {
		// The position is passed as the id too, giving the listener the same view, position and id
		// that a tap would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void aCityIsFoundByNameOrPinyinAndPicked() {
		WeatherAddCity activity = Robolectric.setupActivity(WeatherAddCity.class);
		AbsListView list = activity.findViewById(R.id.city_list);
		// The full list loads asynchronously and holds three cities before any filter is applied.
		waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("[北京, 广州, 上海]", names(list).toString());

		EditText search = activity.findViewById(R.id.search_et);
		search.setText("广");
		assertEquals("[广州]", names(list).toString());
		// Latin input is matched against pinyin, so "sh" leaves only Shanghai while the Chinese
		// character "广" leaves only Guangzhou.
		search.setText("sh");
		assertEquals("[上海]", names(list).toString());

		// Position 0 is the first filtered row, so this picks the one remaining city.
		pick(list, 0);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("101020100", shadowOf(activity).getResultIntent().getStringExtra("citycode"));
		// The pick is returned as the result intent's citycode and also saved as the
		// currentcityname preference.
		assertEquals("上海", SharedPrefsUtil.get(activity, "currentcityname", ""));
	}

	@Test
	public void aHotCityIsPicked() {
		WeatherAddCity activity = Robolectric.setupActivity(WeatherAddCity.class);
		AbsListView grid = activity.findViewById(R.id.city_grid);
		// The hot-city grid is read without waiting, and its item at index 3 is Shenzhen.
		assertEquals("深圳", names(grid).get(3));
		pick(grid, 3);
		assertTrue(activity.isFinishing());
		assertEquals("深圳", SharedPrefsUtil.get(activity, "currentcityname", ""));
		assertEquals("101280601", SharedPrefsUtil.get(activity, "currentcitycode", ""));
	}
}
