/*
 * Keeps the goods' image view on the default background while the image loads and after a load
 * fails. Completion is not overridden.
 */
package com.eldero.android.base.shop.activity;

import android.view.View;
import android.widget.ImageView;

import com.eldero.gtzyb.jmportal.activity.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** The goods' picture: the plain picture while it loads and when it cannot be had. */
class ShopContentImageCallback extends SimpleImageLoadingListener {
	/**
	 * The screen is passed in but not kept; nothing here needs it.
	 */
	ShopContentImageCallback(ShopContent activity) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		((ImageView) view).setImageResource(R.drawable.general_default_imagebg);
	}

	/**
	 * Both overrides cast the view to ImageView, so this callback fits only image views.
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		((ImageView) view).setImageResource(R.drawable.general_default_imagebg);
	}
}
