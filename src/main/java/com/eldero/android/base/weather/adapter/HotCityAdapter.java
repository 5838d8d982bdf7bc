/*
 * Shows each WeatherCityEntity in its list as a weather_hotcity_item cell holding the city name.
 */
package com.eldero.android.base.weather.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.platform.widget.ListAdapter;
import com.eldero.android.base.weather.model.WeatherCityEntity;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 热门城市格子
 */
public class HotCityAdapter extends ListAdapter {

	public HotCityAdapter(Activity activity, ArrayList cities, Handler handler) {
		super(activity, cities);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast below requires that every list entry is a WeatherCityEntity.
		convertView = inflate(R.layout.weather_hotcity_item, convertView, parent);
		((TextView) convertView.findViewById(R.id.hotcity_name)).setText(((WeatherCityEntity) items.get(position)).getName());
		return convertView;
	}
}
