/*
 * Keeps a local SQLite table of weather cities and hands them to the caller's Handler.
 * initCityDatabase must run first, because it opens db, which the other methods use. When the
 * table is empty, it downloads the city list, stores each city with its pinyin and initial, and
 * then calls loadAllCities. loadAllCities reads every row into WeatherCityEntity objects and sends
 * them all in one CITIES_LOADED message.
 */
package com.eldero.android.base.weather.model;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.CharacterParser;
import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 本地城市库：首次使用时从天气城市接口（area.do）取得城市列表存入库中；loadAllCities把库中所有城市以CITIES_LOADED发给handler
 */
public class CityModel {
	/**
	 * Message what value from loadAllCities; its obj is an ArrayList of WeatherCityEntity.
	 */
	public static final int CITIES_LOADED = 1;
	private Activity activity;
	private Handler handler;
	private SQLiteDatabase db;

	public CityModel(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void initCityDatabase() {
		db = activity.openOrCreateDatabase("weather_city.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS city (code TEXT PRIMARY KEY, name TEXT, pinyin TEXT, initial TEXT)");
		// Only an empty table starts a download. When rows already exist, this sends no message,
		// so the caller must call loadAllCities itself.
		if (DatabaseUtils.queryNumEntries(db, "city") == 0) {
			requestCities();
		}
	}

	private void requestCities() {
		x.http().get(new RequestParams(BaseRequestUrl.getInstance().getWeatherCityUrl("")), new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// An exception at any point ends the loop. Rows already inserted stay, and
				// loadAllCities is not called.
				try {
					JSONArray citys = new JSONObject(result).getJSONArray("citys");
					for (int i = 0; i < citys.length(); i++) {
						String name = citys.getJSONObject(i).getString("cityname");
						String pinyin = CharacterParser.getInstance().getSelling(name);
						ContentValues values = new ContentValues();
						values.put("code", citys.getJSONObject(i).getString("cityid"));
						values.put("name", name);
						values.put("pinyin", pinyin);
						values.put("initial", pinyin.substring(0, 1).toUpperCase());
						// CONFLICT_REPLACE keeps code unique: a repeated cityid overwrites the
						// earlier row instead of failing the insert.
						db.insertWithOnConflict("city", null, values, SQLiteDatabase.CONFLICT_REPLACE);
					}
					loadAllCities();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	public void loadAllCities() {
		ArrayList<WeatherCityEntity> cities = new ArrayList<WeatherCityEntity>();
		// There is no ORDER BY, so rows come back in whatever order SQLite returns them.
		Cursor cursor = db.query("city", new String[]{"code", "name", "pinyin", "initial"}, null, null, null, null, null);
		while (cursor.moveToNext()) {
			WeatherCityEntity entity = new WeatherCityEntity();
			entity.setCode(cursor.getString(0));
			entity.setName(cursor.getString(1));
			// Both name and cityName get the same column, so code reading either field sees the
			// city name.
			entity.setCityName(cursor.getString(1));
			entity.setPinyin(cursor.getString(2));
			entity.setInitial(cursor.getString(3));
			cities.add(entity);
		}
		cursor.close();
		// The whole list travels in a single message and is handled on the Handler's thread.
		Message msg = handler.obtainMessage(CITIES_LOADED, cities);
		handler.sendMessage(msg);
	}
}
