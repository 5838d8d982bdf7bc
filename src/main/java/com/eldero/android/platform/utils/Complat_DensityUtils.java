package com.eldero.android.platform.utils;

import android.content.Context;

public class Complat_DensityUtils {

	/**
	 * Converts dp to pixels for the screen density, rounded.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to nearest: 3 dp at density 1.5 gives
		// 4.5 + 0.5, which is 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * The screen width in pixels.
	 */
	public static int getScreenW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
