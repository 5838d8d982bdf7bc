package com.eldero.android.base.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of the older-version screens: keeps the screen's context and records the screen in front.
 */
public class BaseActivity extends Activity {
	/**
	 * Set only in onCreate and never cleared here, so it holds the most recently created screen.
	 */
	public static Activity currentActivity;
	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		currentActivity = this;
	}
}
