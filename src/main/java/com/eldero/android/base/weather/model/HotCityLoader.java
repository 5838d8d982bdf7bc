/*
 * Builds a fixed list of WeatherCityEntity objects from two parallel name and code arrays, with no
 * database or network access.
 */
package com.eldero.android.base.weather.model;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 热门城市（名称和天气城市编码）
 */
public class HotCityLoader {
	private static final String[] NAMES = {"北京", "上海", "广州", "深圳", "天津", "重庆", "杭州", "南京", "武汉"};
	/**
	 * CODES[i] belongs to NAMES[i]. The loop runs over NAMES.length, so both arrays must keep the
	 * same length and order.
	 */
	private static final String[] CODES = {"101010100", "101020100", "101280101", "101280601", "101030100", "101040100",
			"101210101", "101190101", "101200101"};

	public HotCityLoader(Activity activity) {
	}

	public ArrayList getHotCities() {
		ArrayList<WeatherCityEntity> cities = new ArrayList<WeatherCityEntity>();
		for (int i = 0; i < NAMES.length; i++) {
			WeatherCityEntity entity = new WeatherCityEntity();
			entity.setName(NAMES[i]);
			entity.setCityName(NAMES[i]);
			entity.setCode(CODES[i]);
			cities.add(entity);
		}
		return cities;
	}
}
