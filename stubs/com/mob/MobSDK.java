/*
 * Stand-in for the MobSDK entry point, which no registry serves: init keeps the context that the
 * ShareSDK stand-ins use; nothing is sent anywhere.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
	private static Context context;

	public static void init(Context context) {
		MobSDK.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
