/*
 * Handles the reply to a delete. On success it reports it and reloads the address list through the
 * activity's refresh handler.
 */
package com.eldero.android.base.shop.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/** A deleted address: says so and loads the addresses again. */
class PlaceDeleteHandler extends Handler {
	private final ShopPlacemanage activity;

	PlaceDeleteHandler(ShopPlacemanage activity) {
		// The main looper makes the toasts and the reload request run on the UI thread, whichever
		// thread builds this handler.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// arg1 0 marks a failed delete, and its obj must then be the String reason to show.
		if (msg.arg1 == 0) {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
		// The list is reloaded from the service, not edited in place.
		activity.shopService.requestPlaceList(activity.refreshHandler, activity.openId);
	}
}
