/*
 * Hands the seller's phone number to the dialler when the phone control is tapped.
 */
package com.eldero.android.base.shop.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Phone: opens the dialler with the seller's number. */
class ShopContentPhoneListener implements View.OnClickListener {
	private final ShopContent activity;

	ShopContentPhoneListener(ShopContent activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// ACTION_DIAL only fills in the number, and the user still places the call.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.shopEntity.getPhone())));
	}
}
