package com.eldero.android.base.shop.activity;

import android.view.View;

/** Plus: one piece more; the total follows. */
class ShopSubmitAddListener implements View.OnClickListener {
	private final ShopSubmit activity;

	ShopSubmitAddListener(ShopSubmit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.quantity++;
		activity.totalPrice = activity.unitPrice * activity.quantity;
		activity.numberView.setText(String.valueOf(activity.quantity));
		activity.totalPriceView.setText(String.valueOf(activity.totalPrice) + "元");
	}
}
