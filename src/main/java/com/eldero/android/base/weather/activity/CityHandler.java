/*
 * Puts the loaded city list into the WeatherAddCity screen and filters it again.
 */
package com.eldero.android.base.weather.activity;

import android.os.Handler;
import android.os.Message;

import com.eldero.android.base.weather.model.CityModel;

/**
 * 城市库读出后替换所有城市，并按搜索框中的内容重新筛选
 */
class CityHandler extends Handler {
	private final WeatherAddCity activity;

	/**
	 * No looper is passed, so the handler uses the looper of the thread that creates it.
	 */
	CityHandler(WeatherAddCity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == CityModel.CITIES_LOADED) {
			activity.allCities.clear();
			activity.allCities.addAll((java.util.ArrayList) msg.obj);
			// Filtering again applies whatever was typed before the cities arrived.
			activity.filterCities(activity.searchEdit.getText().toString());
		}
	}
}
