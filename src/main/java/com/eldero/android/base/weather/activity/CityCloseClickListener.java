/*
 * Empties the WeatherAddCity search box when its close control is tapped.
 */
package com.eldero.android.base.weather.activity;

import android.view.View;

/**
 * 清空搜索框
 */
class CityCloseClickListener implements View.OnClickListener {
	private final WeatherAddCity activity;

	CityCloseClickListener(WeatherAddCity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchEdit.setText("");
	}
}
