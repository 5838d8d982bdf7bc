/*
 * Activity for choosing a city, with a list of all cities, a grid of hot cities and a search box
 * that filters the list. onCreate binds the views, then initListeners builds the shared Handler
 * that CityModel and both adapters receive, loads and sorts allCities, attaches the list adapter,
 * loads the hot cities and registers the listeners. filterCities rebuilds searchResults from
 * allCities for each keyword and hands the sorted result to the list adapter.
 */
package com.eldero.android.base.weather.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.weather.adapter.CityAdapter;
import com.eldero.android.base.weather.adapter.HotCityAdapter;
import com.eldero.android.base.weather.model.CityModel;
import com.eldero.android.base.weather.model.HotCityLoader;
import com.eldero.android.base.weather.model.WeatherCityEntity;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;
import java.util.Collections;

public class WeatherAddCity extends BaseActivity {
	private ArrayList hotCities = new ArrayList(); // 热门城市
	ArrayList allCities = new ArrayList(); // 所有城市
	ArrayList searchResults = new ArrayList(); // 搜索结果的城市

	Handler handler;
	CityModel cityModel;
	private HotCityAdapter hotCityAdapter;
	private CityAdapter cityAdapter;
	private ImageView closeCityIcon;

	private Button closeButton;
	EditText searchEdit;

	ListView cityList;
	GridView cityGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_addcity);
		bindViews();
		initListeners();
	}

	private void bindViews() {
		closeCityIcon = (ImageView) findViewById(R.id.close_city);
		closeButton = (Button) findViewById(R.id.addcity_close);
		searchEdit = (EditText) findViewById(R.id.search_et);
		cityList = (ListView) findViewById(R.id.city_list);
		cityGrid = (GridView) findViewById(R.id.city_grid);
		// A transparent selector stops the grid from drawing the default press highlight on
		// hot-city cells.
		cityGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	// 在所有城市中找到对应的城市名或者拼音
	final void filterCities(String keyword) {
		// Cleared first, so each keyword is matched against the full list rather than the previous
		// result; an empty or null keyword restores every city.
		searchResults.clear();
		if (TextUtils.isEmpty(keyword)) {
			searchResults.addAll(allCities);
		} else {
			// The raw list is read as WeatherCityEntity, and each entry needs a non-null cityName,
			// name and pinyin for the tests below. For example, keyword "ab" keeps a city whose
			// pinyin is "abc" by prefix, and one whose name contains "ab" anywhere.
			for (WeatherCityEntity entity : (ArrayList<WeatherCityEntity>) allCities) {
				String cityNameText = entity.getName();
				// 根据城市名、名称、拼音查询
				if (entity.getCityName().equals(keyword.toString()) || cityNameText.indexOf(keyword.toString()) != -1 || entity.getPinyin().startsWith(keyword.toString())) {
					searchResults.add(entity);
				}
			}
		}
		Collections.sort(searchResults, new CityComparator(this));
		cityAdapter.updateCities(searchResults);
	}

	@SuppressLint("HandlerLeak")
	private void initListeners() {
		// The handler must exist first, because CityModel, CityAdapter and HotCityAdapter each
		// take it.
		handler = new CityHandler(this);
		cityModel = new CityModel(this, handler);
		loadCityData();
		// Sorts whatever allCities holds once loadCityData returns, before the adapter is built on
		// that same list.
		Collections.sort(allCities, new CityComparator(this));
		cityAdapter = new CityAdapter(this, handler, allCities);
		cityList.setAdapter(cityAdapter);
		loadHotCities();
		closeButton.setOnClickListener(new CloseClickListener(this));
		closeCityIcon.setOnClickListener(new CityCloseClickListener(this));
		// Registered only after cityAdapter is set, which filterCities needs.
		searchEdit.addTextChangedListener(new SearchWatcher(this));
		cityList.setOnItemClickListener(new CityItemClickListener(this));
		cityGrid.setOnItemClickListener(new HotCityItemClickListener(this));
	}

	// 加载所有城市
	private void loadCityData() {
		cityModel.initCityDatabase();
		cityModel.loadAllCities();
	}

	// 加载热门城市
	final void loadHotCities() {
		hotCities = new HotCityLoader(this).getHotCities();
		hotCityAdapter = new HotCityAdapter(this, hotCities, handler);
		cityGrid.setAdapter(hotCityAdapter);
	}
}
