package com.eldero.util;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.eldero.android.platform.utils.ScreenOperationUtil;

/**
 * Screen helpers of the older-version screens: leaving a screen, hiding the keyboard and the
 * double-tap guard (the product's, ScreenOperationUtil).
 */
public class ActivityHelper {
	public void onBack(Activity activity) {
		// Hidden first, while the focused view still has a window token.
		hideSoftInput(activity);
		activity.finish();
	}

	public void hideSoftInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * isFastClick and isFastDoubleClick are the same check.
	 */
	public static boolean isFastClick() {
		return ScreenOperationUtil.isFastDoubleClick();
	}

	public static boolean isFastDoubleClick() {
		return ScreenOperationUtil.isFastDoubleClick();
	}
}
