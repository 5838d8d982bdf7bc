package com.eldero.android.base.shop.activity;

import android.app.ProgressDialog;
import android.view.View;

/**
 * Submit: once at a time; first fetches the buyer's delivery addresses, the handler then sends
 * the order to the chosen one.
 */
class ShopSubmitNextListener implements View.OnClickListener {
	private final ShopSubmit activity;

	ShopSubmitNextListener(ShopSubmit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only one submit can be in flight: the handler's done clears the flag on every ending.
		if (activity.isSubmitting) {
			return;
		}
		activity.isSubmitting = true;
		// The dialog stays up while two requests run in turn, the address list and then the order.
		activity.progressDialog = ProgressDialog.show(activity, null, "正在提交订单…");
		// A missing openId is sent as "".
		activity.shopService.requestPlaceList(activity.handler, activity.getSharedPreferences("hongze", 0).getString("openId", ""));
	}
}
