/*
 * Opens the goods' details page in the ShopWebView screen when the details control is tapped.
 */
package com.eldero.android.base.shop.activity;

import android.content.Intent;
import android.view.View;

import com.eldero.gtzyb.jmportal.activity.R;

/** Details (图文详情): opens the goods' page in the shop's web view. */
class ShopContentGraphicListener implements View.OnClickListener {
	private final ShopContent activity;

	ShopContentGraphicListener(ShopContent activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ShopWebView.class);
		// The page address travels under the "url" key, the same key ShopSubmitHandler uses for
		// the payment page.
		intent.putExtra("url", activity.shopEntity.getContentUrl());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_in, 0);
	}
}
