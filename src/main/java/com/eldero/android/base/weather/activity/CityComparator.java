/*
 * Orders weather cities by the plain String order of their pinyin.
 */
package com.eldero.android.base.weather.activity;

import com.eldero.android.base.weather.model.WeatherCityEntity;

import java.util.Comparator;

/**
 * 城市按拼音排序
 */
class CityComparator implements Comparator<WeatherCityEntity> {

	CityComparator(WeatherAddCity activity) {
	}

	@Override
	public int compare(WeatherCityEntity lhs, WeatherCityEntity rhs) {
		// compareTo ranks by char code, so case matters: "Z" sorts before "a".
		return lhs.getPinyin().compareTo(rhs.getPinyin());
	}
}
