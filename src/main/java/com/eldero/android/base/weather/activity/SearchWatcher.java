/*
 * Filters the WeatherAddCity cities after each change to the search text.
 */
package com.eldero.android.base.weather.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入城市名或拼音时筛选城市
 */
class SearchWatcher implements TextWatcher {
	private final WeatherAddCity activity;

	SearchWatcher(WeatherAddCity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The text is trimmed, so spaces alone filter as an empty box would.
		activity.filterCities(s.toString().trim());
	}
}
