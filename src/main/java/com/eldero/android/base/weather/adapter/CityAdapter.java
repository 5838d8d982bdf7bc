/*
 * Shows each WeatherCityEntity in its list as a weather_city_item row holding the city name.
 * updateCities swaps in a new list and redraws, so one adapter can show the full city list and
 * later search results.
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
 * 城市列表（所有城市或搜索结果）
 */
public class CityAdapter extends ListAdapter {

	public CityAdapter(Activity activity, Handler handler, ArrayList cities) {
		super(activity, cities);
	}

	public void updateCities(ArrayList cities) {
		this.items = cities;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list must hold only WeatherCityEntity objects, or the cast on the next line throws.
		convertView = inflate(R.layout.weather_city_item, convertView, parent);
		((TextView) convertView.findViewById(R.id.city_name)).setText(((WeatherCityEntity) items.get(position)).getName());
		return convertView;
	}
}
