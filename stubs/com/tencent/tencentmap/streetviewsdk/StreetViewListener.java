/*
 * Stand-in for the Tencent street view SDK's callback, which no registry serves.
 */
package com.tencent.tencentmap.streetviewsdk;

import android.view.View;

import com.tencent.tencentmap.streetviewsdk.overlay.ItemizedOverlay;

public interface StreetViewListener {
	void onViewReturn(View view);

	void onNetError();

	void onDataError();

	void onAuthFail();

	void onLoaded();

	ItemizedOverlay getOverlay();
}
