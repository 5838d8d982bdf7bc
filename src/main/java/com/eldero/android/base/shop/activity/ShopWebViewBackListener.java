/*
 * Closes the ShopWebView screen when back is tapped.
 */
package com.eldero.android.base.shop.activity;

import android.view.View;

import com.eldero.gtzyb.jmportal.activity.R;

/** Back: closes the screen. */
class ShopWebViewBackListener implements View.OnClickListener {
	private final ShopWebView activity;

	ShopWebViewBackListener(ShopWebView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		// With 0 as the enter animation, only the exit animation plays as the screen leaves.
		activity.overridePendingTransition(0, R.anim.activity_out);
	}
}
