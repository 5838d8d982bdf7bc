package com.eldero.android.platform.utils;

import android.app.Activity;

/**
 * Helper bound to an activity; VideoChooseDialog builds one for its activity.
 */
public class OpenUtil {
	private Activity activity;

	public OpenUtil(Activity activity) {
		this.activity = activity;
	}
}
