/*
 * Makes the tapped city the current weather city. It stores the name and code, hands both back to
 * the screen that opened WeatherAddCity, then closes.
 */
package com.eldero.android.base.weather.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eldero.android.base.weather.model.WeatherCityEntity;
import com.eldero.android.platform.utils.SharedPrefsUtil;

/**
 * 选中城市：记为当前城市（天气栏读取的currentcityname、currentcitycode），返回城市名和编码
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
	private final WeatherAddCity activity;

	CityItemClickListener(WeatherAddCity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition is asked of the parent, so header rows in the list do not shift the
		// index.
		WeatherCityEntity city = (WeatherCityEntity) parent.getItemAtPosition(position);
		SharedPrefsUtil.put(activity, "currentcityname", city.getName());
		SharedPrefsUtil.put(activity, "currentcitycode", city.getCode());
		Intent data = new Intent();
		data.putExtra("cityname", city.getName());
		data.putExtra("citycode", city.getCode());
		// RESULT_OK with cityname and citycode lets the caller take the choice in
		// onActivityResult.
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
