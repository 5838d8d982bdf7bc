/*
 * Stand-in for the Tencent XG push SDK, a push service that can't be had here. Registering
 * records the device as registered and answers through the callback on the main thread;
 * unregistering undoes it. A run or a test may set the next registration to fail.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {
	private static boolean registered;
	private static String failNext;

	public static boolean isRegistered() {
		return registered;
	}

	/** The next register or unregister call fails with this message. */
	public static void failNext(String message) {
		failNext = message;
	}

	public static void registerPush(Context context, final XGIOperateCallback callback) {
		answer(callback, true);
	}

	public static void unregisterPush(Context context, final XGIOperateCallback callback) {
		answer(callback, false);
	}

	private static void answer(final XGIOperateCallback callback, final boolean register) {
		final String fail = failNext;
		failNext = null;
		if (fail == null) {
			registered = register;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (fail == null) {
					callback.onSuccess(register ? "token" : null, 0);
				} else {
					callback.onFail(null, -1, fail);
				}
			}
		});
	}
}
