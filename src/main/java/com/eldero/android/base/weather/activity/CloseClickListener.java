/*
 * Finishes WeatherAddCity without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.eldero.android.base.weather.activity;

import android.view.View;

/**
 * 关闭添加城市页面
 */
class CloseClickListener implements View.OnClickListener {
	private final WeatherAddCity activity;

	CloseClickListener(WeatherAddCity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
