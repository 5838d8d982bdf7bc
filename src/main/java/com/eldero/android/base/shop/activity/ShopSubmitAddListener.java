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
		// There is no upper limit on the quantity.
		activity.quantity++;
		// rounded to the fen: 9.9 x 3 reads 29.7, not 29.699999
		activity.totalPrice = Math.round(activity.unitPrice * activity.quantity * 100) / 100f;
		activity.numberView.setText(String.valueOf(activity.quantity));
		activity.totalPriceView.setText(String.valueOf(activity.totalPrice) + "元");
	}
}
