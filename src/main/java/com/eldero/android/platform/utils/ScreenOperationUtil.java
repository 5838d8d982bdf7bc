package com.eldero.android.platform.utils;

import android.content.Context;
import android.provider.Settings;

public class ScreenOperationUtil {

	/**
	 * The system screen brightness (0-255), 0 when it cannot be read.
	 */
	public static int getSystemBrightness(Context context) {
		try {
			return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			return 0;
		}
	}
}
