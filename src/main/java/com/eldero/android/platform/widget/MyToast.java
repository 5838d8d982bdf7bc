package com.eldero.android.platform.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast for the whole app: a new message replaces the one showing.
 */
public class MyToast {
	private static final MyToast INSTANCE = new MyToast();
	private Toast toast;

	public static MyToast getInstance() {
		return INSTANCE;
	}

	public void showToast(String text, Context context) {
		if (toast != null) {
			// Cancelling first makes the new text replace the shown one instead of queueing behind
			// it.
			toast.cancel();
		}
		// Uses the application context, so the toast does not hold on to an activity.
		toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.show();
	}
}
