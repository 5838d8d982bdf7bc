/*
 * Drives WeatherService against the test server through a Replies queue. A city name is resolved
 * first, its code is read back from shared preferences, and that code then fetches the weather
 * reply. The test ends by checking the failure replies for a city the server has no weather for,
 * and for any request once the server is stopped.
 */
package com.eldero.android.product.base.light.model;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Message;

import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.android.testing.Replies;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WeatherServiceTest extends PortalTestCase {

	@Test
	public void aCityNameIsResolvedThenItsWeatherShown() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Replies replies = new Replies();
		WeatherService weather = new WeatherService(activity, replies);
		weather.requestCity("上海市");
		assertEquals(WeatherService.CITY, replies.next().what);
		// requestCity stores the resolved code under this key rather than in its reply, so the
		// test reads it from preferences. The empty default makes the next assertion fail if
		// nothing was stored.
		String code = (String) SharedPrefsUtil.get(activity, "currentcitycode", "");
		assertEquals("101020100", code);
		weather.requestWeatherInfo(code, "上海市");
		Message msg = replies.next();
		assertEquals(WeatherService.WEATHERINFO, msg.what);
		assertEquals("多云", msg.getData().getString("weather"));
		assertEquals("52", msg.getData().getString("PM2.5"));

		weather.requestWeatherInfo("101280101", "广州");
		// A code the server has no weather for answers REQUEST_FAIL and shows a toast, instead of
		// an empty WEATHERINFO.
		assertEquals(BaseConfig.REQUEST_FAIL, replies.next().what);
		assertEquals("暂无该城市天气", ShadowToast.getTextOfLatestToast());
		server.stop();
		weather.requestCity("北京");
		assertEquals(BaseConfig.REQUEST_FAIL, replies.next().what);
	}
}
