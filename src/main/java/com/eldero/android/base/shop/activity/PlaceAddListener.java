/*
 * Opens the new-address form over the address list.
 */
package com.eldero.android.base.shop.activity;

import android.content.Intent;
import android.view.View;

import com.eldero.gtzyb.jmportal.activity.R;

/** New address: opens the form. */
class PlaceAddListener implements View.OnClickListener {
	private final ShopPlacemanage activity;

	PlaceAddListener(ShopPlacemanage activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The list activity is not finished, so it stays underneath and is shown again when the
		// form closes.
		activity.startActivity(new Intent(activity, ShopAddPlace.class));
		activity.overridePendingTransition(R.anim.activity_in, 0);
	}
}
