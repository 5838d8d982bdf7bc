package com.eldero.android.platform.utils;

import android.app.Activity;

/**
 * Holds the activity that the video choose dialog opens pickers from.
 */
public class OpenUtil {
	private Activity activity;

	/**
	 * The activity stays referenced for as long as this object lives.
	 */
	public OpenUtil(Activity activity) {
		this.activity = activity;
	}
}
