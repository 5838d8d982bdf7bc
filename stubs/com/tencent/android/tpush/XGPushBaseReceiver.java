/*
 * Stand-in for the Tencent XG push SDK's receiver base, which no registry serves. The app
 * declares its subclass in the manifest for ACTION_CLICKED; a tapped notification arrives as that
 * broadcast with the extras EXTRA_ACTION_TYPE (0 = clicked) and EXTRA_CUSTOM_CONTENT (the pushed
 * JSON) and reaches onNotifactionClickedResult. The other callbacks are not sent by the stand-in.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	public static final String ACTION_CLICKED = "com.tencent.android.tpush.action.CLICKED";
	public static final String EXTRA_ACTION_TYPE = "actionType";
	public static final String EXTRA_CUSTOM_CONTENT = "customContent";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_CLICKED.equals(intent.getAction())) {
			onNotifactionClickedResult(context, new XGPushClickedResult(intent.getIntExtra(EXTRA_ACTION_TYPE, 0),
					intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
