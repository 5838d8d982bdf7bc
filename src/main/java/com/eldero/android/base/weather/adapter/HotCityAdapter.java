package com.eldero.android.base.weather.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.base.weather.model.WeatherCityEntity;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 热门城市格子
 */
public class HotCityAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList cities;

	public HotCityAdapter(Activity activity, ArrayList cities, Handler handler) {
		this.activity = activity;
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.weather_hotcity_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.hotcity_name)).setText(((WeatherCityEntity) cities.get(position)).getName());
		return convertView;
	}
}
