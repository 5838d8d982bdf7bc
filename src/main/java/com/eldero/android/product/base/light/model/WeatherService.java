package com.eldero.android.product.base.light.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The weather of a city (weather.do) and the code of a city name (area.do); WeatherParserJson
 * reads the replies and sends WEATHERINFO or CITY, and a failed request sends REQUEST_FAIL.
 */
public class WeatherService {
	public static int WEATHERINFO = 1;
	public static int CITY = 2;
	private Handler handler;
	private WeatherParserJson parser;

	public WeatherService(Activity activity, Handler handler) {
		this.handler = handler;
		parser = new WeatherParserJson(activity);
	}

	public void requestWeatherInfo(String citycode, String cityname) {
		request(BaseRequestUrl.getInstance().getWeatherInfoUrl(citycode, cityname), null);
	}

	public void requestCity(String cityname) {
		// The name is also passed so the parser can pick its code out of the list area.do returns.
		request(BaseRequestUrl.getInstance().getWeatherCityUrl(cityname), cityname);
	}

	/** cityname null: a weather reply; otherwise a city list to look the name up in. */
	private void request(String url, final String cityname) {
		x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// The cityname passed to request picks the parser. requestWeatherInfo passes null,
				// so its reply is read as weather even though it also has a city name.
				if (cityname == null) {
					parser.parserWeather(result, handler);
				} else {
					parser.parserCity(result, cityname, handler);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Message msg = new Message();
				msg.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(msg);
			}

			// A cancelled request sends nothing, not even REQUEST_FAIL.
			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
