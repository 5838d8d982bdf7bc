/*
 * Seeds a saved city name and code, hosts the fragment with its arguments, and checks the city
 * label and the weather fetched for that code. The test then accepts the located-city dialog and
 * expects the label, the weather and the saved city code all to change to the new city.
 */
package com.eldero.android.product.base.light.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.testing.PortalTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LightListFragmentTest extends PortalTestCase {

	/**
	 * Reads a TextView's current text from the host activity by id.
	 */
	private static String text(FragmentActivity host, int id) {
		return ((TextView) host.findViewById(id)).getText().toString();
	}

	@Test
	public void theSavedCitysWeatherIsShownAndTheCityCanBeChanged() {
		SharedPrefsUtil.put(RuntimeEnvironment.getApplication(), "currentcityname", "上海");
		SharedPrefsUtil.put(RuntimeEnvironment.getApplication(), "currentcitycode", "101020100");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		LightListFragment light = new LightListFragment();
		Bundle args = new Bundle();
		args.putString("cateId", "10");
		args.putString("title", "生活");
		args.putString("showtopbar", "show");
		light.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, light).commitNow();
		assertEquals("上海", text(host, R.id.city_txt));
		// The weather arrives asynchronously, so the test polls on the condition text. Temperature
		// and air quality are then read without waiting, so they must be filled in by the same
		// update.
		waitUntil(() -> "多云".equals(text(host, R.id.weather_temp_txt)));
		assertEquals("3℃~10℃", text(host, R.id.temperature_txt));
		assertEquals("52", text(host, R.id.airquality_txt));

		// what a located city offers: switch to it
		light.showCityChangeDialog("北京");
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("定位到当前城市在北京,是否切换至北京?", ((TextView) offer.findViewById(R.id.citydialog_title)).getText().toString());
		tap(offer.findViewById(R.id.locationcitydialogchange));
		assertEquals("北京", text(host, R.id.city_txt));
		waitUntil(() -> "晴".equals(text(host, R.id.weather_temp_txt)));
		// Switching saves the new city's code, replacing the seeded one.
		assertEquals("101010100", SharedPrefsUtil.get(host, "currentcitycode", ""));
	}
}
