package com.eldero.android.base.shop.activity;

import android.view.View;

/** Minus: one piece fewer, never below one; the total follows. */
class ShopSubmitReduceListener implements View.OnClickListener {
	private final ShopSubmit activity;

	ShopSubmitReduceListener(ShopSubmit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// At one piece the tap does nothing, and neither text changes.
		if (activity.quantity > 1) {
			activity.quantity--;
			// rounded to the fen: 9.9 x 3 reads 29.7, not 29.699999
			activity.totalPrice = Math.round(activity.unitPrice * activity.quantity * 100) / 100f;
			activity.numberView.setText(String.valueOf(activity.quantity));
			activity.totalPriceView.setText(String.valueOf(activity.totalPrice) + "元");
		}
	}
}
