package com.eldero.android.base.shop.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.eldero.gtzyb.jmportal.activity.R;

/** The saved address: back to the address list, which loads it again; a refusal is shown. */
class ShopAddPlaceHandler extends Handler {
	private final ShopAddPlace activity;

	ShopAddPlaceHandler(ShopAddPlace activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A refusal keeps the screen open with the entered fields, so the buyer can correct them
		// and save again.
		if (msg.arg1 == 0) {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(activity, "地址已保存", Toast.LENGTH_SHORT).show();
		// The list screen underneath reloads the addresses itself.
		activity.finish();
		activity.overridePendingTransition(0, R.anim.activity_out);
	}
}
