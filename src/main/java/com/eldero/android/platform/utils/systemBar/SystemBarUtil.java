/*
 * Sets the status bar colour of an activity's window from a colour resource.
 */
package com.eldero.android.platform.utils.systemBar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class SystemBarUtil {

	/**
	 * Colours the status bar with the colour resource.
	 */
	public static void setWindowBar(Activity activity, int colorRes) {
		Window window = activity.getWindow();
		// The translucent status flag is cleared and system bar backgrounds are turned on, so the
		// colour set next is drawn.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(activity.getResources().getColor(colorRes));
	}
}
