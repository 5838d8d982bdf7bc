/*
 * Stand-in for the Tencent street view SDK, which no registry serves (nor its panoramas). Showing
 * a street view hands back a plain view naming the position, then reports it loaded, both on the
 * main thread; destory() forgets the view.
 */
package com.tencent.tencentmap.streetviewsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tencent.tencentmap.streetviewsdk.map.basemap.GeoPoint;

public class StreetViewShow {
	private static StreetViewShow instance;
	private View view;

	public static synchronized StreetViewShow getInstance() {
		if (instance == null) {
			instance = new StreetViewShow();
		}
		return instance;
	}

	/** The view last handed out, or null after destory(). */
	public View getView() {
		return view;
	}

	public void showStreetView(Context context, GeoPoint center, int radius, final StreetViewListener listener, int yaw, int pitch) {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setText("街景 " + center.getLatitudeE6() / 1E6 + "," + center.getLongitudeE6() / 1E6);
		text.setVisibility(View.INVISIBLE);
		view = text;
		final View shown = text;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onViewReturn(shown);
				listener.onLoaded();
			}
		});
	}

	public void destory() {
		view = null;
	}
}
