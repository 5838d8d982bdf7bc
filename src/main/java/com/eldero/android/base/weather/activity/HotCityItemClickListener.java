/*
 * Handles hot city taps with the unchanged city click handling.
 */
package com.eldero.android.base.weather.activity;

/**
 * 选中热门城市，与城市列表中选中一样
 */
class HotCityItemClickListener extends CityItemClickListener {

	HotCityItemClickListener(WeatherAddCity activity) {
		super(activity);
	}
}
