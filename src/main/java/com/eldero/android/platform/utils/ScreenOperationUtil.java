package com.eldero.android.platform.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ScreenOperationUtil {
	private static final long DOUBLE_CLICK_TIME = 800;
	/**
	 * This value is shared by all callers, so an accepted click anywhere blocks any other click
	 * for 800 ms.
	 */
	private static long lastClickTime;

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

	/**
	 * Stores the system screen brightness (0-255), switching off automatic brightness.
	 */
	public static void saveBrightness(ContentResolver resolver, int brightness) {
		// Manual mode is set first, so the stored value takes effect instead of automatic
		// adjustment. Writing system settings needs the WRITE_SETTINGS permission.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
	}

	/**
	 * True when called again within 800 ms of the last call that returned false.
	 */
	public static boolean isFastDoubleClick() {
		// elapsedRealtime does not jump when the wall clock is changed.
		long now = SystemClock.elapsedRealtime();
		// Zero means no click has been accepted yet. A blocked call does not move lastClickTime,
		// so the window counts from the last accepted click.
		if (lastClickTime != 0 && now - lastClickTime < DOUBLE_CLICK_TIME) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	/**
	 * Decoding options that scale the picture down (by powers of two) to at most about the screen
	 * size.
	 */
	public static BitmapFactory.Options getBitmapBounds(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// These are fixed bounds, 1080 wide and 2160 high, not read from the screen. For example,
		// 4000x3000 needs sample 4, giving 1000x750.
		int max = 1080;
		int sample = 1;
		while (options.outWidth / sample > max || options.outHeight / sample > max * 2) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return options;
	}

	/**
	 * Hides the soft keyboard of the activity's focused view.
	 */
	public void closeSoftInput(Activity activity) {
		// With no focused view, nothing is hidden.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
